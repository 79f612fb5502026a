package com.valvoza.merchant.ui.purchase

import java.io.Serializable

/**
 * A selected package for the coupon list: the group's index is its package id, the option's type its months.
 */
class PackageItem : Serializable {
    var index = 0
    var type = 0
    val packageId get() = index
    val packageMonth get() = type
}
