/*
 * Runs paged keyword searches over courses on top of ChooseCourseListPresenter. getSearchResult
 * stores the keyword and posts it to keywordLiveData, then calls launchRequest with
 * resultLiveData2 and failureLiveData2. The request block maps each item through transform and
 * wraps the items in a DataPage. currentPage is shared with clearResults, which resets it and
 * posts an empty page; the last-page check depends on it.
 */
package com.valvoza.manager.ui.choosecourse

import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.manager.ui.choosecourse.api.CourseItem
import com.valvoza.merchant.sdk.core.service.choosecourse.ChooseCourseApi

class ChooseCourseListSearchPresenter : ChooseCourseListPresenter() {
    /**
     * Kept across calls, so a call with a null keyword repeats the last search.
     */
    var searchKeyword: String? = null
    var currentPage = 0
    val keywordLiveData = MutableLiveData<String>()

    val resultLiveData2 = MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<CourseItem>>>()
    val failureLiveData2 = MutableLiveData<BaseViewModel.Failure>()

    fun clearResults() {
        currentPage = 0
        resultLiveData2.postValue(BaseViewModel.Success(data = BaseViewModel.DataPage(0, false, data = emptyList()), isLoadMore = false))
    }

    fun getSearchResult(keyword: String? = null, page: Int = 1, pageSize: Int = 20, isRefresh: Boolean = false) {
        if(keyword != null) {
            searchKeyword = keyword
            keywordLiveData.postValue(keyword)
        }

        // The page argument goes to the API, but the last-page check uses currentPage.
        launchRequest(
                resultLiveData2,
                failureLiveData2,
                isRefresh
        ) {
            // A null or blank keyword throws inside the request block, so no API call is made.
            val searchKey = searchKeyword?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("未设置关键字")
            val result = ChooseCourseApi.searchCourses(
                searchKey,
                page,
                pageSize,
                courseType.value
            )!!
            val origins = result.list
            // Last page when nothing is returned, the page is short, or all items have been loaded
            val isLastPage = result.total == 0 || origins == null || origins.size < pageSize || (currentPage * pageSize + origins.size) == result.total
            // Incremented only after isLastPage, so the sum counts only the items of earlier
            // pages.
            currentPage++
            BaseViewModel.DataPage(currentPage, !isLastPage, data = origins?.map(transform::map) ?: emptyList())
        }
    }
}
