package com.valvoza.student.ui.search.presenter

import com.valvoza.base.log.Logger
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.student.ui.search.api.SearchApi
import com.valvoza.student.ui.search.bean.CourseSearchInfo
import com.valvoza.student.ui.search.bean.CourseSearchInfoItem
import com.valvoza.student.ui.search.ext.ensureNotNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun searchValvozaCourseByContent(keyword: String, pageNum: Int, pageSize: Int, onSuccess: (data: CourseSearchInfo, isFreshing: Boolean) -> Unit, isFreshing: Boolean, onFailure: ((error: BaseViewModel.Failure) -> Unit)?) {
    try {
        val response = SearchApi.getValvozaCourseSearchResult2(keyword, pageNum, pageSize)
        // A null response is ignored silently: neither onSuccess nor onFailure runs.
        response?.run {
            // Only code 1 means another page exists; any other value ends paging.
            val hasMore = code.ensureNotNull() == 1
            val courses = list?.map {
                CourseSearchInfoItem(
                    it.id.ensureNotNull(),
                    it.title.ensureNotNull(),
                    it.cover.ensureNotNull(),
                    it.price.ensureNotNull(),
                    it.subtitle.ensureNotNull(),
                    it.type.ensureNotNull(),
                    it.status.ensureNotNull(),
                    it.teacher.ensureNotNull(),
                    it.isFree.ensureNotNull(),
                    it.startTime.ensureNotNull(),
                    it.endTime.ensureNotNull(),
                    it.organization.ensureNotNull(),
                    it.isTop?.let { it == 1 } ?: false,
                    keyword,
                    it.remark.ensureNotNull()
                )
            } ?: emptyList()
            // Shadows the API response; the callback receives only the mapped items.
            val response = CourseSearchInfo(
                hasMore = hasMore,
                list = courses,
                keyword = keyword
            )
            // Callbacks are delivered on the main thread, so they may touch UI.
            withContext(Dispatchers.Main) {
                onSuccess(response, isFreshing)
            }
        }
    } catch (e: Throwable) {
        // Any throwable, including one thrown while mapping items, reaches onFailure before it is
        // logged.
        withContext(Dispatchers.Main) { e.notifyFailure(onFailure) }
        Logger.logThrowable(e)
    }
}
