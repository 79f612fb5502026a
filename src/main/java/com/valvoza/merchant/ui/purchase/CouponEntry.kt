package com.valvoza.merchant.ui.purchase

import java.io.Serializable

/** A coupon that the coupon list leaves out. */
class CouponEntry : Serializable {
    var couponId = ""
}
