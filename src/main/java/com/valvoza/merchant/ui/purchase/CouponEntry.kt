package com.valvoza.merchant.ui.purchase

import java.io.Serializable

/**
 * A coupon to leave out of the coupon list; the list matches it by appId.
 */
class CouponEntry : Serializable {
    var couponId = ""
    val appId get() = couponId
}
