/*
 * Holds one coupon for the marketing card list and always reports the COUPON type. The first group
 * of fields is the shape the card displays. The second mirrors the server's coupon record field
 * for field. Every value defaults to zero, false or empty until filled in.
 */
package com.valvoza.teacher.ui.galmenix.common.marketing.bean

import app.galmenix.marketing.model.MarketingItem
import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingCouseType

/**
 * 营销卡片里的优惠券：金额与门槛以分计，折扣以十分之一折计；有起止时间时按时间，否则按领取后的有效天数。
 */
class GalmenixMarketingCouponItem : MarketingItem() {
    enum class CouponType { Amount, Discount }

    override val marketingType: MarketingCouseType
        get() = MarketingCouseType.COUPON

    /**
     * Defaults to Amount, so a coupon that is never filled in reads as an amount coupon of 0.
     */
    var couponType = CouponType.Amount
    var amount = 0
    var discount = 0
    var minAmount = 0
    var startTime = ""
    var endTime = ""
    var validityType = 0
    var validDays = 0

    // the coupon as the server lists it (GalmeNixMarketGoodsListResponse.Coupon), sent back when it is pushed
    var id = ""
    var title = ""
    var type = 0
    var discountWay = 0
    var discountPercent = 0
    var discountLimitPrice = 0.0
    var spreadType = 0
    var price = 0.0
    var bindResCount = 0
    var requirePrice = 0.0
    var validAt = ""
    var invalidAt = ""
    var validAfter = ""
    var validDay = 0
    var manualStopAt = ""
    var receiveRule = 0
    var count = 0
    var hasReceived = 0
    var canShare = 0
    var isUse = 0
    var useCount = 0
    var couponState = 0
    var activityExceptionMsg = ""
    var activityState = 0
    var canDelSince = ""
    var surplusCount = 0
    var isNormalType = false
}
