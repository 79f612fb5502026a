package com.valvoza.student.ui.search.presenter

import com.valvoza.base.log.Logger
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.student.ui.search.api.SearchApi
import com.valvoza.student.ui.search.bean.SearchInfo
import com.valvoza.student.ui.search.bean.SearchItemInfo
import com.valvoza.student.ui.search.ext.ensureNotNull
import com.valvoza.student.ui.search.util.SearchItemUtil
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
    callback: (List<SearchInfo>, Boolean) -> Unit,
    isFirstPage: Boolean,
    onFailure: ((BaseViewModel.Failure) -> Unit)?
) {
    try {
        val data = SearchApi.instance.getShopInnerSearchResult2(keyword, type, pageIndex, pageSize)

        // A null response or null records gives an empty list, so the callback still runs with no
        // results instead of failing.
        val searchInfoList = data?.records?.map { record ->
            val recordType = record.type.ensureNotNull().toInt()
            SearchInfo(
                // more results than the presenter shows per category
                hasMore = record.total.ensureNotNull().toInt() > presenter.maxDisplayCount,
                total = record.total.ensureNotNull().toInt(),
                type = recordType,
                typeName = courseTypeLabel(recordType),
                items = record.items.ensureNotNull().map { item ->
                    val title = item.title.ensureNotNull()
                    val id = item.id.ensureNotNull().toInt()
                    val codePrefix = item.code.ensureNotNull()
                    val subtitle = SearchItemUtil.buildSubtitle(item)
                    val cover = item.cover.ensureNotNull()
                    val author = item.author.ensureNotNull()
                    val content = item.content.ensureNotNull()
                    val time = item.time.ensureNotNull()
                    /**
                     * Only a free value of exactly 1 marks the item as free. Null or any other
                     * value means not free.
                     */
                    val isFree = item.free?.toInt() == 1
                    SearchItemInfo(
                        title = title,
                        id = id,
                        codePrefix = codePrefix,
                        subtitle = subtitle,
                        cover = cover,
                        author = author,
                        content = content,
                        time = time,
                        keyword = keyword,
                        isFree = isFree
                    )
                },
                keyword = keyword
            )
        } ?: emptyList()

        // Mapping runs on the caller's context, and only the callback is moved to the main
        // dispatcher.
        withContext(Dispatchers.Main) {
            callback(searchInfoList, isFirstPage)
        }
    } catch (e: Throwable) {
        // Any Throwable, including conversion failures while mapping, lands here and reaches
        // onFailure on the main dispatcher, and callback is never called.
        withContext(Dispatchers.Main) {
            ExceptionParseMgr.Instance.parse(e) { error, message ->
                onFailure?.invoke(BaseViewModel.Failure(error, e, message))
            }
        }
        // This is logged after the failure callback has been dispatched.
        Logger.error(e)
    }
}

/**
 * Codes not listed give an empty label, so typeName may be blank.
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
        // These two codes share one label.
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
