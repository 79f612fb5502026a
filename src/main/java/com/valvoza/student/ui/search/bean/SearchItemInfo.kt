/*
 * Parcelable search hit that SearchResultItemBinder binds into one row; searchContent defaults to
 * "1" and isDeleted to false when they are omitted.
 */
package com.valvoza.student.ui.search.bean

import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
@Keep
data class SearchItemInfo(
    val appId: String,
    val resourceType: Int,
    val resourceName: String,
    val resourceDesc: String,
    val imgUrl: String,
    val resourceId: String,
    val contentAppId: String,
    val jumpUrl: String,
    val searchContent: String = "1",
    //是否已删除，已删除的课程点击后弹窗提示，而不是跳转
    val isDeleted: Boolean = false,
) : Parcelable
