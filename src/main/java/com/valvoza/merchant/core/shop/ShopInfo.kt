/*
 * Parcelable shop summary of six strings, all empty by default.
 */
package com.valvoza.merchant.core.shop

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ShopInfo(
    var shopId: String = "",
    var shopTypeId: String = "",
    var shopTypeName: String = "",
    var shopName: String = "",
    var shopIcon: String = "",
    var limitTime: String = ""
) : Parcelable
