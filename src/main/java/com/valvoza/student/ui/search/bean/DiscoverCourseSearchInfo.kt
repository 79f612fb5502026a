/*
 * Groups course search items with the query text and isLast flag, passing all of them to
 * SearchResultGroup under the COURSE type.
 */
package com.valvoza.student.ui.search.bean

import androidx.annotation.Keep

@Keep
data class DiscoverCourseSearchInfo(
    val discoverCourseInfoList: List<BaseSearchInfoItem>,
    val searchContent: String,
    val isLast: Int
) : SearchResultGroup(ValvozaSearchInfoType.COURSE, isLast, discoverCourseInfoList, searchContent, false, false)
