/*
 * Parcelable group of search results that share one resourceType, holding its SearchItemInfo list
 * plus a count, a display name and an expand flag.
 */
package com.valvoza.student.ui.search.bean

import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
@Keep
data class SearchInfo(
    val isShowExpand: Boolean,
    val resourceNum: Int,
    val resourceType: Int,
    val resourceTypeName: String,
    val resources: List<SearchItemInfo>,
    val searchContent: String,
) : Parcelable
