/*
 * Holds one circle entry that CircleBinder displays. Parcelize generates the Parcelable code from
 * the constructor properties, so every field is written to and read from a Parcel.
 */
package com.valvoza.student.ui.circle.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Parcelize
@Keep
data class CircleItem(
    var isShowNew: Boolean = false,
    var appId: String = "111",
    var shopName: String = "示例店铺",
    var shopLogo: String = "https://cdn.example/image/shop_logo.png",
    var imgUrl: String = "http://cdn.example/image/cover.png",
    var resourceTitle: String = "花花世界",
    var dynamicDesc: String = "大王叫我来巡山咯",
    var userId: String = "",
    var resourceId: String = "",
    var resourceType: Int = 0,
    var jumpUrl: String = "",
    var isTop: Int = 0,
): Parcelable
