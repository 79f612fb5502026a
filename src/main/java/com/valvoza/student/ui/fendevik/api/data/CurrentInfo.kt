package com.valvoza.student.ui.fendevik.api.data

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

//当前学习信息
@Keep
@Parcelize
data class CurrentInfo(
    val appId: String? = null,
    val cUserId: String? = null,
    val resourceId: String,
    val resourceType: Int,
    var resourceTitle: String? = null,
    var resourceImg: String? = null,
    val jumpUrl: String? = null,
    val contentAppId: String? = null,
    val parentTitle: String? = null
) : Parcelable
