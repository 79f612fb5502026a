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

    var couponType = CouponType.Amount
    var amount = 0
    var discount = 0
    var minAmount = 0
    var startTime = ""
    var endTime = ""
    var validityType = 0
    var validDays = 0
}
