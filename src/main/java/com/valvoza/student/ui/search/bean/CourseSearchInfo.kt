/*
 * Parcelable course search group. isLast fills the parent's last flag and also picks its second
 * argument: 1 when true, 0 otherwise.
 */
package com.valvoza.student.ui.search.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
data class CourseSearchInfo(val isLast: Boolean,
                                     val courseInfoList: List<CourseSearchInfoItem>,
                                     val searchContent: String) : SearchResultGroup(ValvozaSearchInfoType.COURSE, if (isLast) 1 else 0, courseInfoList, searchContent, false, isLast), Parcelable
