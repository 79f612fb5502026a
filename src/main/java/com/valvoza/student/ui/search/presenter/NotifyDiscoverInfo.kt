/*
 * Switches to the main dispatcher and passes the discover search result and the first-page flag to
 * the caller's callback, so it can update UI state.
 */
package com.valvoza.student.ui.search.presenter

import com.valvoza.student.ui.search.bean.DiscoverCourseSearchInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun notifyDiscoverInfo(
    callback: (DiscoverCourseSearchInfo, Boolean) -> Unit,
    discoverCourseSearchInfo: DiscoverCourseSearchInfo,
    isFirstPage: Boolean
) {
    withContext(Dispatchers.Main) {
        callback(discoverCourseSearchInfo, isFirstPage)
    }
}
