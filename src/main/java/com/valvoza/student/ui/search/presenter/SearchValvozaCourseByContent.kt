/*
 * Runs a keyword course search for one page and turns the raw result into a CourseSearchInfo for
 * the caller's callbacks. The request runs in the caller's coroutine context, and only the
 * callbacks are switched to the main thread. A thrown error goes to the failure handler and then
 * to the logger. A null response ends the call without running either callback.
 */
package com.valvoza.student.ui.search.presenter

import com.valvoza.base.log.Logger
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.student.ui.search.api.SearchApi
import com.valvoza.student.ui.search.bean.CourseSearchInfo
import com.valvoza.student.ui.search.bean.CourseSearchInfoItem
import com.valvoza.student.ui.search.ext.ensureNotNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun searchValvozaCourseByContent(keyword: String, pageNum: Int, pageSize: Int, onSuccess: (data: CourseSearchInfo, isFreshing: Boolean) -> Unit, isFreshing: Boolean, onFailure: ((error: BaseViewModel.Failure) -> Unit)?) {
    try {
        val response = SearchApi.getValvozaCourseSearchResult(keyword, pageNum, pageSize)
        response?.run {
            // A code of 1 means more pages follow, so isLast becomes false. Any other code, such
            // as 0, marks this page as the last.
            val hasMore = code.ensureNotNull() == 1
            // A missing list gives an empty page rather than a failure.
            val courses = list?.map {
                CourseSearchInfoItem(
                    it.appId.ensureNotNull(),
                    it.shopName.ensureNotNull(),
                    it.shopLogo.ensureNotNull(),
                    it.resourceType.ensureNotNull(),
                    it.resourceName.ensureNotNull(),
                    it.resourceCount.ensureNotNull(),
                    it.finishedState.ensureNotNull(),
                    it.imgUrl.ensureNotNull(),
                    it.isAvailable.ensureNotNull(),
                    it.resourceId.ensureNotNull(),
                    it.contentAppId.ensureNotNull(),
                    it.jumpUrl.ensureNotNull(),
                    it.isDeleted?.let { it == 1 } ?: false,
                    keyword,
                    it.cUserId.ensureNotNull()
                )
            } ?: emptyList()
            val response = CourseSearchInfo(
                isLast = !hasMore,
                courseInfoList = courses,
                searchContent = keyword
            )
            withContext(Dispatchers.Main) {
                onSuccess(response, isFreshing)
            }
        }
    } catch (e: Throwable) {
        // The failure callback runs on the main thread before the error is logged.
        withContext(Dispatchers.Main) { courseSearchFailureLambda(e, onFailure) }
        Logger.logThrowable(e)
    }
}
