/*
 * Converts a remote coupon entry into a GalmenixMarketingCouponItem for the marketing list. Most
 * fields are copied one to one, and two flags are derived from the codes in the entry.
 */
package app.galmenix.marketing.model

import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixMarketGoodsListResponse
import com.valvoza.teacher.ui.galmenix.common.marketing.bean.GalmenixMarketingCouponItem

/** 远程优惠券数据转换为营销列表项 */
fun GalmeNixMarketGoodsListResponse.Coupon.toItem(): GalmenixMarketingCouponItem {
    // The alias lets the apply block read the source coupon, because inside apply this refers to
    // the new item.
    val coupon = this
    val couponItem = GalmenixMarketingCouponItem()
            .apply {
                id = coupon.id
                title = coupon.title
                type = coupon.type
                discountWay = coupon.discountWay
                discountPercent = coupon.discountPercent
                discountLimitPrice = coupon.discountLimitPrice
                spreadType = coupon.spreadType
                price = coupon.price
                bindResCount = coupon.bindResCount
                requirePrice = coupon.requirePrice
                validAt = coupon.validAt
                invalidAt = coupon.invalidAt
                validAfter = coupon.validAfter
                validDay = coupon.validDay
                manualStopAt = coupon.manualStopAt
                receiveRule = coupon.receiveRule
                count = coupon.count
                hasReceived = coupon.hasReceived
                canShare = coupon.canShare
                isUse = coupon.isUse
                useCount = coupon.useCount
                couponState = coupon.couponState
                activityExceptionMsg = coupon.activityExceptionMsg
                activityState = coupon.activityState
                canDelSince = coupon.canDelSince
                surplusCount = coupon.surplusCount
                // isNormalType is true only when type is exactly 0; any other type code gives
                // false.
                isNormalType = coupon.type == 0
                // A discountWay of 1 gives Amount. Every other value, including an unknown code,
                // gives Discount, so a new discount way from the server shows as a discount
                // coupon.
                couponType =
                        if (coupon.discountWay == 1)
                            GalmenixMarketingCouponItem.CouponType.Amount
                        else
                            GalmenixMarketingCouponItem.CouponType.Discount
            }

    return couponItem
}
