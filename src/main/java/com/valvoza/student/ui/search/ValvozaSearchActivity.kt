package com.valvoza.student.ui.search

import com.valvoza.student.ui.search.bean.CourseSearchInfo
import com.valvoza.student.ui.search.bean.ShopSearchInfo
import com.valvoza.student.ui.search.presenter.SearchPresenter
import com.valvoza.student.ui.search.presenter.defaultPageSize
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspends until searchShop fires one callback, and a failure is rethrown at the call site.
 * Cancelling the caller does not stop the request; a later resume is then ignored. A second resume
 * throws IllegalStateException.
 */
private suspend fun SearchPresenter.searchShopByContentSuspend(
    searchValue: String,
    pageSize: Int = defaultPageSize(),
): ShopSearchInfo {
    return suspendCancellableCoroutine { continuation ->
        searchShop(
            searchValue = searchValue,
            pageSize = pageSize,
            successBack = { shopSearchInfo, _ ->
                continuation.resume(shopSearchInfo)
            },
            failBack = { throwable ->
                continuation.resumeWithException(throwable)
            }
        )
    }
}

/**
 * Same bridge over searchShopTest; the second success argument is dropped.
 */
private suspend fun SearchPresenter.searchShopByContentTestSuspend(
    searchValue: String,
    pageSize: Int = defaultPageSize(),
): ShopSearchInfo {
    return suspendCancellableCoroutine { continuation ->
        searchShopTest(
            searchValue = searchValue,
            pageSize = pageSize,
            successBack = { shopSearchInfo, _ ->
                continuation.resume(shopSearchInfo)
            },
            failBack = { throwable ->
                continuation.resumeWithException(throwable)
            }
        )
    }
}

/**
 * Course search takes no page size, unlike the shop bridges.
 */
private suspend fun SearchPresenter.searchValvozaCourseByContentSuspend(
    searchValue: String,
): CourseSearchInfo {
    return suspendCancellableCoroutine { continuation ->
        searchCourse(
            searchValue = searchValue,
            successBack = { courseSearchInfo, _ ->
                continuation.resume(courseSearchInfo)
            },
            failBack = { throwable ->
                continuation.resumeWithException(throwable)
            }
        )
    }
}

private suspend fun SearchPresenter.searchValvozaCourseByContentTestSuspend(
    searchValue: String,
): CourseSearchInfo {
    return suspendCancellableCoroutine { continuation ->
        searchCourseTest(
            searchValue = searchValue,
            successBack = { courseSearchInfo, _ ->
                continuation.resume(courseSearchInfo)
            },
            failBack = { throwable ->
                continuation.resumeWithException(throwable)
            }
        )
    }
}
