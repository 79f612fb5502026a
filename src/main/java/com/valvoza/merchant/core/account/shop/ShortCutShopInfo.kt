package com.valvoza.merchant.core.account.shop

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ShortCutShopInfo(
        val shopLogoUrl: String,
        val shopName: String,
        val shopId: String,
        var userId: String,
        var phone: String,
        var unionId: String,
        var hideViewCount: Int? = 0,
        var isShowResourceCount: Int? = 0,
        var enableCourseCache: Int? = 0,
        var isShowSearch: Boolean? = false
) : Parcelable
