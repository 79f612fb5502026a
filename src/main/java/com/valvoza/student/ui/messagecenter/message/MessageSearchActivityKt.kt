package com.valvoza.student.ui.messagecenter.message

import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.student.ui.search.bean.CourseSearchInfo
import com.valvoza.student.ui.search.bean.DiscoverCourseSearchInfo
import com.valvoza.student.ui.search.bean.ShopSearchInfo
import com.valvoza.student.ui.search.presenter.SearchPresenter
import com.valvoza.student.ui.search.presenter.defaultPageSize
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
    // of reaching the caller.
    return runCatching { activity.searchPresenter.searchShopByContentSuspend(content) }
        .onFailure {
            // The stack trace is printed on the main dispatcher, and the function still returns
            // null afterwards.
            withContext(Dispatchers.Main) {
                it.printStackTrace()
            }
        }
        .getOrNull()
}

private suspend fun hideLoadingOnMain(activity: MessageSearchActivity) {
    // Switches to the main dispatcher so hideLoading can be called from a background coroutine.
    withContext(Dispatchers.Main) {
        hideLoading(activity)
    }
}

private suspend fun SearchPresenter.searchDiscoverCourseByContentSuspend(content: String): DiscoverCourseSearchInfo {
    // Turns the callback API into a suspend call. Only the first callback argument is kept. Each
    // callback must fire at most once, since a second resume on the same continuation throws.
    return suspendCancellableCoroutine { continuation ->
        searchDiscoverCourseByContent(
            content,
            0,
            onSuccess = { result, _ -> continuation.resume(result) },
            onError = { failure -> continuation.resumeWithException(failure) },
        )
    }
}

private suspend fun SearchPresenter.searchValvozaCourseByContentSuspend(content: String): CourseSearchInfo {
    return suspendCancellableCoroutine { continuation ->
        searchValvozaCourseByContent(
            content,
            onSuccess = { result, _ -> continuation.resume(result) },
            onError = { failure -> continuation.resumeWithException(failure) },
        )
    }
}

/**
 * When pageSize is omitted, defaultPageSize() is evaluated again on every call.
 */
private suspend fun SearchPresenter.searchShopByContentSuspend(
    content: String,
    pageSize: Int = defaultPageSize(),
): ShopSearchInfo {
    return suspendCancellableCoroutine { continuation ->
        searchShopByContent(
            content,
            pageSize = pageSize,
            onSuccess = { result, _ -> continuation.resume(result) },
            onError = { failure -> continuation.resumeWithException(failure) },
        )
    }
}
