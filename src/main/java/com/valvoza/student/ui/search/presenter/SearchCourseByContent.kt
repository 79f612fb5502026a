/*
 * Fetches one page of shop search results for a keyword and turns each returned record into a
 * SearchInfo group of SearchItemInfo entries, labelled by resource type. The grouped list goes to
 * callback on the main dispatcher together with isFirstPage. A throwable from the request or the
 * mapping is parsed and sent to onFailure on the main dispatcher, then logged rather than
 * rethrown.
 */
package com.valvoza.student.ui.search.presenter

import com.valvoza.base.log.Logger
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.student.ui.search.api.SearchApi
import com.valvoza.student.ui.search.bean.SearchInfo
import com.valvoza.student.ui.search.bean.SearchItemInfo
import com.valvoza.student.ui.search.ext.ensureNotNull
import github.library.parser.ExceptionParseMgr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 按内容搜索课程
 */
suspend fun searchCourseByContent(
    keyword: String,
    type: Int,
    pageIndex: Int,
    pageSize: Int,
    presenter: SearchPresenter,
    callback: (MutableList<SearchInfo>, Boolean) -> Unit,
    isFirstPage: Boolean,
    onFailure: ((BaseViewModel.Failure) -> Unit)?
) {
    try {
        // The request runs in the caller's coroutine context; only the delivery steps below switch
        // to Main.
        val data = SearchApi.getShopInnerSearchResult(keyword, type, pageIndex, pageSize)

        // A null response or a null records list becomes an empty mutable list through orEmpty, so
        // callback still fires with no groups.
        val searchInfoList = data?.records?.map { record ->
            val recordType = record.resourceType.ensureNotNull()
            // The record's resourceType is read once and shared by every item and by the group
            // label.
            val items = record.items.ensureNotNull().map { item ->
                SearchItemInfo(
                    appId = item.appId.ensureNotNull(),
                    resourceType = recordType,
                    resourceName = item.resourceName.ensureNotNull(),
                    resourceDesc = item.resourceDesc.ensureNotNull(),
                    imgUrl = item.imgUrl.ensureNotNull(),
                    resourceId = item.resourceId.ensureNotNull(),
                    contentAppId = item.contentAppId.ensureNotNull(),
                    jumpUrl = item.jumpUrl.ensureNotNull(),
                    searchContent = keyword,
                    isDeleted = item.isDeleted == 1
                )
            }
            // With a total of 12 and a maxDisplayCount of 3, isShowExpand is true; a total equal
            // to maxDisplayCount gives false.
            SearchInfo(
                // more results than the presenter shows per category
                isShowExpand = record.total.ensureNotNull() > presenter.maxDisplayCount,
                resourceNum = record.total.ensureNotNull(),
                resourceType = recordType,
                resourceTypeName = courseTypeLabel(recordType),
                resources = items,
                searchContent = keyword
            )
        }.orEmpty().toMutableList()

        withContext(Dispatchers.Main) {
            callback(searchInfoList, isFirstPage)
        }
    } catch (e: Throwable) {
        // Failures from both the request and the mapping end up here; when onFailure is null, the
        // error is only logged.
        withContext(Dispatchers.Main) {
            ExceptionParseMgr.Instance.parse(e) { error, message ->
                onFailure?.invoke(BaseViewModel.Failure(error, e, message))
            }
        }
        // Logging runs only after the failure delivery on Main has returned.
        Logger.error(e)
    }
}

/**
 * Maps a numeric resource type to its display label. Codes 11 and 15 share one label, and any code
 * not listed, such as 12, returns an empty string.
 */
private fun courseTypeLabel(intValue: Int): String {
    return when (intValue) {
        1 -> {
            "图文"
        }
        2 -> {
            "音频"
        }
        3 -> {
            "视频"
        }
        4 -> {
            "直播"
        }
        5 -> {
            "会员"
        }
        6 -> {
            "专栏"
        }
        7 -> {
            "圈子"
        }
        8 -> {
            "大专栏"
        }
        9 -> {
            "活动"
        }
        10 -> {
            "问答"
        }
        11, 15 -> {
            "作业"
        }
        13 -> {
            "表单"
        }
        14 -> {
            "测试互动"
        }
        16 -> {
            "打卡"
        }
        20 -> {
            "电子书"
        }
        25 -> {
            "训练营"
        }
        27 -> {
            "考试"
        }
        29 -> {
            "线下课"
        }
        34 -> {
            "练习"
        }
        35 -> {
            "班课"
        }
        45 -> {
            "AI互动课"
        }
        50 -> {
            "课程"
        }
        51 -> {
            "文档"
        }
        82 -> {
            "课堂互动"
        }
        else -> {
            ""
        }
    }
}
