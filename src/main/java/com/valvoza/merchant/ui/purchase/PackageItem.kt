package com.valvoza.merchant.ui.purchase

import java.io.Serializable

/** A chosen service package handed to the coupon list: its index and option type. */
class PackageItem : Serializable {
    var index = 0
    var type = ""
}
