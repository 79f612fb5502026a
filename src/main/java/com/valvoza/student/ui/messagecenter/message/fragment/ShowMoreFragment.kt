/*
 * Turns the callback-based SearchPresenter course and shop searches into suspend functions. Each
 * private helper suspends in suspendCancellableCoroutine and starts the presenter call. It resumes
 * with the result on success, and on error it throws the presenter's Failure at the suspension
 * point. The public functions only forward their arguments to these helpers.
 */
package com.valvoza.student.ui.messagecenter.message.fragment

import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.student.ui.search.bean.CourseSearchInfo
import com.valvoza.student.ui.search.bean.ShopSearchInfo
import com.valvoza.student.ui.search.presenter.SearchPresenter
import com.valvoza.student.ui.search.presenter.SearchPresenterDefaults
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The Boolean passed to onLoadSuc is ignored and only the search info is returned; on failure the
 * Failure is thrown from this call, so callers wrap it in their own error handling.
 */
private suspend fun SearchPresenter.searchSubCourseByContentSuspend(
    searchContent: String,
    pageNum: Int
): CourseSearchInfo =
    suspendCancellableCoroutine { cont: CancellableContinuation<CourseSearchInfo> ->
        this.searchValvozaCourseByContent(
            searchContent = searchContent,
            pageNo = pageNum,
            onLoadSuc = { searchInfo: CourseSearchInfo?, _: Boolean ->
                cont.resume(searchInfo!!)
            },
            onFailure = { error: BaseViewModel.Failure ->
                cont.resumeWithException(error)
            }
        )
    }

/**
 * Public entry for a course search by keyword and page number.
 */
suspend fun SearchPresenter.searchCourseByContent(
    searchContent: String,
    pageNum: Int
): CourseSearchInfo = searchSubCourseByContentSuspend(searchContent, pageNum)

/**
 * The pageSize default from SearchPresenterDefaults applies only to callers that omit it; the
 * public shop wrapper always passes pageSize explicitly.
 */
private suspend fun SearchPresenter.searchSubShopByContentSuspend(
    searchContent: String,
    pageNum: Int,
    pageSize: Int = SearchPresenterDefaults.defaultPageSize()
): ShopSearchInfo =
    suspendCancellableCoroutine { cont: CancellableContinuation<ShopSearchInfo> ->
        this.searchShopByContent(
            searchContent = searchContent,
            pageNo = pageNum,
            pageSize = pageSize,
            onLoadSuc = { shopInfo: ShopSearchInfo?, _: Boolean ->
                cont.resume(shopInfo!!)
            },
            onFailure = { error: BaseViewModel.Failure ->
                cont.resumeWithException(error)
            }
        )
    }

/** Kotlin suspend 扩展：SearchPresenter 店铺搜索 */
suspend fun SearchPresenter.searchShopByContent(
    searchContent: String,
    pageNum: Int,
    pageSize: Int
): ShopSearchInfo = searchSubShopByContentSuspend(searchContent, pageNum, pageSize)
