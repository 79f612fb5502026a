/*
 * Pairs a resource id with a show flag. Equality and hash use only res, so two tips with the same
 * res but different isShow values are equal.
 */
package com.valvoza.merchant.ui.shop.model

import androidx.annotation.Keep

@Keep
data class ShopFunctionTip(val res: Int, var isShow: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ShopFunctionTip

        if (res != other.res) return false

        return true
    }

    override fun hashCode(): Int {
        return res
    }
}
