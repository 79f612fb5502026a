package com.valvoza.student.ui.search.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * 店铺展示信息
 */
@Keep
@Parcelize
data class ShopSearchInfoItem(
    val appId:String,
    val shopName:String,
    val shopLogo:String,
    val subscribeCount:Int,
    val searchContent:String,
    val isShowApp:Boolean
) : BaseSearchInfoItem(), Parcelable
