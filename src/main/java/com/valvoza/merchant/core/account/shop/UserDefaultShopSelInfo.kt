/*
 * Parcelable shop selection. Gson fills appId from either an "appId" or a "shopId" key. The level
 * and score fields are nullable even though their defaults are not null.
 */
package com.valvoza.merchant.core.account.shop

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class UserDefaultShopSelInfo(
    @SerializedName(value = "appId", alternate = ["shopId"])
    val appId: String = "",
    val shopName: String = "",
    val shopLogoUrl: String = "",
    val shopLevel: Int? = 0,
    val shopScore: Int? = 0,
    val shopLevelActNo: Int? = 0,
    val shopLevelActVisible: Boolean? = false,
    val fromShopSelection: Boolean = true,
    val userId: String = "",
) : Parcelable {
    /**
     * A getter with no backing field, so neither Parcelize nor Gson stores it a second time.
     */
    val shopId: String get() = appId

    val isQualified: Boolean get() = fromShopSelection
}
