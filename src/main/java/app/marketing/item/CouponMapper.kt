/*
 * Copies an SDK market-list coupon into a new PliveCouponItem through an extension function that
 * callers reach by importing it from the CouponMapper object. Each listed field is assigned
 * unchanged from the source. Only isGift and couponType are derived, from type and discountWay.
 */
package app.marketing.item

import com.valvoza.app.bean.PliveCouponItem
import com.valvoza.merchant.sdk.core.service.live_new.MarketListResponse

object CouponMapper {
    
    /**
     * 将 SDK 的 Coupon 转换为 PliveCouponItem
     */
    fun MarketListResponse.Coupon.toCouponItem(): PliveCouponItem {
        val couponItem = PliveCouponItem()
        couponItem.id = id
        couponItem.title = title
        couponItem.type = type
        couponItem.discountWay = discountWay
        couponItem.discountPercent = discountPercent
        couponItem.discountLimitPrice = discountLimitPrice
        couponItem.spreadType = spreadType
        couponItem.price = price
        couponItem.bindResCount = bindResCount
        couponItem.requirePrice = requirePrice
        couponItem.validAt = validAt
        couponItem.invalidAt = invalidAt
        couponItem.validAfter = validAfter
        couponItem.validDay = validDay
        couponItem.manualStopAt = manualStopAt
        couponItem.receiveRule = receiveRule
        couponItem.count = count
        couponItem.hasReceived = hasReceived
        couponItem.canShare = canShare
        couponItem.isUse = isUse
        couponItem.useCount = useCount
        couponItem.couponState = couponState
        couponItem.activityExceptionMsg = activityExceptionMsg
        couponItem.activityState = activityState
        couponItem.canDelSince = canDelSince
        couponItem.surplusCount = surplusCount
        
        // 设置 isGift 和 couponType
        couponItem.isGift = type == 0
        // Only discountWay 1 selects Amount. Every other value, such as 0 or 2, falls to Discount,
        // so an unexpected code is shown as a discount coupon.
        couponItem.couponType = if (discountWay == 1) PliveCouponItem.CouponType.Amount else PliveCouponItem.CouponType.Discount
        
        return couponItem
    }
}
