package com.valvoza.student.ui.search.bean

import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

/**
 * 搜索结果实体类
 */
@Parcelize
@Keep
data class SearchContentInfo(
    val searchInfos: List<SearchInfo>,
    val searchContent: String
) : Parcelable
