/*
 * Turns the callback-based shop and course searches of SearchPresenter into suspend functions and
 * wraps them for MessageSearchActivity. Each suspend bridge waits on one presenter request: a
 * success resumes with its result (which may be null) and a failure is rethrown as an exception.
 * Only the shop search handles its own failure here, by showing the page's error view and
 * returning null. The show* and *Callback helpers each build one result, empty-state or callback
 * object for the activity and keyword, and the show* helpers run their task at once.
 */
package com.valvoza.student.ui.messagecenter.message

import android.view.View
import app.ext2.visible
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.student.ui.messagecenter.R
import com.valvoza.student.ui.search.bean.SearchResultGroup
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.student.ui.search.bean.CourseSearchInfo
import com.valvoza.student.ui.search.bean.DiscoverCourseSearchInfo
import com.valvoza.student.ui.search.bean.ShopSearchInfo
import com.valvoza.student.ui.search.presenter.SearchPresenter
import com.valvoza.student.ui.search.presenter.SearchPresenterDefaults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// Searches shops for the given content; a failure is handled on the main thread and yields null.
private suspend fun searchShopOrNull(
    activity: MessageSearchActivity,
    content: String,
): ShopSearchInfo? {
    // Any exception from the search, including a failure passed to onError, becomes null instead
    // of reaching the caller: thrown in the caller's async, it would cancel the whole search before
    // its catch could show anything.
    return runCatching { activity.searchPresenter.searchShopByContentSuspend(content) }
        .onFailure {
            // The stack trace is printed and the page's error view (with its retry) shown on the
            // main dispatcher, and the function still returns null afterwards.
            withContext(Dispatchers.Main) {
                it.printStackTrace()
                showSearchError(activity)
            }
        }
        .getOrNull()
}

/**
 * Switching to the main dispatcher lets a coroutine running on a background dispatcher hide the
 * loading indicator.
 */
private suspend fun hideLoadingOnMain(activity: MessageSearchActivity) {
    withContext(Dispatchers.Main) {
        hideLoading(activity)
    }
}

/**
 * Always asks for page 0. Only the first callback argument becomes the result, so a null result
 * reaches the caller as null. A failure comes out as an exception thrown from this call.
 */
private suspend fun SearchPresenter.searchDiscoverCourseByContentSuspend(content: String): DiscoverCourseSearchInfo? {
    return suspendCancellableCoroutine { continuation ->
        searchDiscoverCourseByContent(
            content,
            0,
            onLoadSuc = { result, _ -> continuation.resume(result) },
            onFailure = { failure -> continuation.resumeWithException(failure) },
        )
    }
}

/**
 * Unlike the discover search, no page argument is passed, and the second callback argument is
 * ignored in the same way.
 */
private suspend fun SearchPresenter.searchValvozaCourseByContentSuspend(content: String): CourseSearchInfo? {
    return suspendCancellableCoroutine { continuation ->
        searchValvozaCourseByContent(
            content,
            onLoadSuc = { result, _ -> continuation.resume(result) },
            onFailure = { failure -> continuation.resumeWithException(failure) },
        )
    }
}

/**
 * When the caller gives no page size, the one from SearchPresenterDefaults is used. A failure is
 * thrown, and searchShopOrNull turns it into null.
 */
private suspend fun SearchPresenter.searchShopByContentSuspend(
    content: String,
    pageSize: Int = SearchPresenterDefaults.defaultPageSize(),
): ShopSearchInfo? {
    return suspendCancellableCoroutine { continuation ->
        searchShopByContent(
            content,
            pageSize = pageSize,
            onLoadSuc = { result, _ -> continuation.resume(result) },
            onFailure = { failure -> continuation.resumeWithException(failure) },
        )
    }
}

/**
 * By the time this returns null on a failure, the error view is already showing, so callers only
 * need to skip the shop results.
 */
internal suspend fun searchShop(activity: MessageSearchActivity, content: String) = searchShopOrNull(activity, content)

internal suspend fun searchCourse(activity: MessageSearchActivity, content: String) = searchValvozaCourseSafely(activity, content)

internal suspend fun searchDiscoverCourse(activity: MessageSearchActivity, content: String) = searchDiscoverCourseSafely(activity, content)

/**
 * This variant takes the presenter directly and handles no failure, so its caller must catch the
 * exception itself.
 */
internal suspend fun searchDiscoverCourse(presenter: SearchPresenter, content: String) = presenter.searchDiscoverCourseByContentSuspend(content)

/**
 * As with the variant above, a failure reaches the caller as an exception.
 */
internal suspend fun searchValvozaCourse(presenter: SearchPresenter, content: String) = presenter.searchValvozaCourseByContentSuspend(content)

/** Searches shops again with [pageSize]: an empty answer reaches neither callback. */
internal fun SearchPresenter.search(
    content: String,
    pageSize: Int,
    onSuccess: (ShopSearchInfo, Boolean) -> Unit,
    onFailure: (BaseViewModel.Failure) -> Unit,
) = searchShopByContent(content, pageSize = pageSize, onLoadSuc = { info, refresh -> info?.let { onSuccess(it, refresh) } }, onFailure = onFailure)

/**
 * Each of these show helpers builds its task and calls execute immediately, so they must run where
 * that task is allowed to touch the activity's views.
 */
internal fun showDiscoverEmpty(activity: MessageSearchActivity, keyword: String) = SearchEmptyResultTask(activity, keyword).execute()

internal fun showDiscoverCourses(info: DiscoverCourseSearchInfo, activity: MessageSearchActivity, keyword: String) =
    SearchCourseResultTask(info, activity, keyword).execute()

internal fun showAllEmpty(activity: MessageSearchActivity, keyword: String) = SearchFragmentEmptyTask(activity, keyword).execute()

internal fun showShopLast(activity: MessageSearchActivity, keyword: String, info: ShopSearchInfo) = SearchShopInfoTask(activity, keyword, info).execute()

/**
 * This only builds the callback object and starts nothing, unlike the show helpers above.
 */
internal fun shopSearchResultCallback(activity: MessageSearchActivity, keyword: String) = SearchShopResultCallback(activity, keyword)

internal fun searchFailedCallback(activity: MessageSearchActivity, keyword: String, info: ShopSearchInfo) = SearchFailedCallback(activity, keyword, info)

/**
 * Shop results are placed before course results in the group list passed to the task.
 */
internal fun showShopAndCourse(activity: MessageSearchActivity, keyword: String, shopInfo: ShopSearchInfo, courseInfo: CourseSearchInfo) =
    SearchFragmentResultTask(activity, keyword, listOf(shopInfo, courseInfo)).execute()

internal fun showCourseOnly(activity: MessageSearchActivity, keyword: String, list: List<SearchResultGroup>) =
    SearchFragmentResultTask(activity, keyword, list).execute()

/** A search that threw: the page's error view (its retry searches again). */
internal fun showSearchError(activity: MessageSearchActivity) {
    // The loading indicator is dismissed before the error mask is shown. The activity's layout
    // must contain errorMask for the lookup below to find it.
    activity.dismissLoading()
    activity.findViewById<View>(R.id.errorMask).visible()
}
