/*
 * Main search screen that searches shops and courses in parallel and posts a combined SearchResult
 * to SearchViewModel. Callback-style SearchPresenter methods are wrapped as suspend functions with
 * suspendCancellableCoroutine, which resume with the loaded value or rethrow the failure. search
 * runs on IO, awaits both lookups, then chooses which result groups to show. When only shops have
 * items and more pages remain, it refetches shops with an unlimited page size. Each path without
 * an exception switches to ValvozaSearchResultFragment and hides loading on the main thread.
 */
package com.valvoza.student.ui.search

import com.valvoza.student.ui.search.bean.CourseSearchInfo
import com.valvoza.student.ui.search.bean.ShopSearchInfo
import com.valvoza.student.ui.search.presenter.SearchPresenter
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.valvoza.base.log.Logger
import app.ext2.getStringRes
import app.ext2.showToast
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.student.ui.search.bean.SearchResultGroup
import com.valvoza.student.ui.search.fragment.main.ValvozaSearchResultFragment
import com.valvoza.student.ui.search.widgt.SearchInputLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.valvoza.student.ui.search.presenter.SearchPresenterDefaults

/**
 * Suspends until searchShopByContent calls back. Success resumes with the shop info, which may be
 * null, and failure throws the callback's throwable in the awaiting coroutine.
 */
private suspend fun SearchPresenter.searchShopByContentSuspend(
    searchValue: String,
    pageSize: Int = SearchPresenterDefaults.defaultPageSize(),
): ShopSearchInfo? {
    return suspendCancellableCoroutine { continuation ->
        searchShopByContent(
            searchValue,
            pageSize = pageSize,
            onLoadSuc = { shopSearchInfo, _ ->
                continuation.resume(shopSearchInfo)
            },
            onFailure = { throwable ->
                continuation.resumeWithException(throwable)
            }
        )
    }
}

/**
 * Same bridge as above, over searchShopByContentTest.
 */
private suspend fun SearchPresenter.searchShopByContentTestSuspend(
    searchValue: String,
    pageSize: Int = SearchPresenterDefaults.defaultPageSize(),
): ShopSearchInfo? {
    return suspendCancellableCoroutine { continuation ->
        searchShopByContentTest(
            searchValue,
            pageSize = pageSize,
            onLoadSuc = { shopSearchInfo, _ ->
                continuation.resume(shopSearchInfo)
            },
            onFailure = { throwable ->
                continuation.resumeWithException(throwable)
            }
        )
    }
}

/**
 * Bridges searchValvozaCourseByContent the same way. The course search takes no page size.
 */
private suspend fun SearchPresenter.searchValvozaCourseByContentSuspend(
    searchValue: String,
): CourseSearchInfo? {
    return suspendCancellableCoroutine { continuation ->
        searchValvozaCourseByContent(
            searchValue,
            onLoadSuc = { courseSearchInfo, _ ->
                continuation.resume(courseSearchInfo)
            },
            onFailure = { throwable ->
                continuation.resumeWithException(throwable)
            }
        )
    }
}

/**
 * Same bridge, over searchValvozaCourseByContentTest.
 */
private suspend fun SearchPresenter.searchValvozaCourseByContentTestSuspend(
    searchValue: String,
): CourseSearchInfo? {
    return suspendCancellableCoroutine { continuation ->
        searchValvozaCourseByContentTest(
            searchValue,
            onLoadSuc = { courseSearchInfo, _ ->
                continuation.resume(courseSearchInfo)
            },
            onFailure = { throwable ->
                continuation.resumeWithException(throwable)
            }
        )
    }
}

class ValvozaSearchActivity : BaseSearchActivity() {

    private val resultViewModel by lazy {
        ViewModelProvider(this)[SearchViewModel::class.java]
    }

    override fun onPrepareSearch() {
        // Preparing a new search removes the result fragment instead of switching to another one.
        super.removeFragment(ValvozaSearchResultFragment::class)
    }

    override fun onClearSearch() {
        // An empty list with a null keyword is posted before the result fragment is removed.
        resultViewModel.searchResult.postValue(SearchResult(null, emptyList()))
        onPrepareSearch()
    }

    override fun getSearchHint(): String {
        return getStringRes(R.string.search_hint)
    }

    override fun search(searchContent: String) {
        super.search(searchContent)

        showLoading()
        // lifecycleScope cancels this work when the activity is destroyed. UI calls below
        // therefore hop to Dispatchers.Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Shops and courses are searched in parallel; a failed search yields null
                val shopInfoBean = async {
                    try {
                        // Only 3 shops are requested at first. The isLast check further down
                        // decides whether to fetch the rest.
                        presenter.searchShopByContentSuspend(searchContent, 3)
                    } catch (throwable: Throwable) {
                        withContext(Dispatchers.Main) {
                            showToast(
                                "店铺搜索异常：" +
                                    ((throwable as? BaseViewModel.Failure)?.content ?: "未知错误")
                            )
                        }
                        null
                    }
                }

                val courseBean = async {
                    try {
                        presenter.searchValvozaCourseByContentSuspend(searchContent)
                    } catch (throwable: Throwable) {
                        withContext(Dispatchers.Main) {
                            showToast(
                                "内容搜索异常：" +
                                    ((throwable as? BaseViewModel.Failure)?.content ?: "未知错误")
                            )
                        }
                        null
                    }
                }

                // Both searches are already running, so awaiting them in order costs only as long
                // as the slower one.
                val shopInfo = shopInfoBean.await()
                val courseInfo = courseBean.await()

                // Both lookups failed or returned null. An empty result is shown, and only this
                // branch clears the input focus.
                if (shopInfo == null && courseInfo == null) {
                    withContext(Dispatchers.Main) {
                        findViewById<SearchInputLayout>(R.id.searchLayout).clearInputFocus()
                        switchFragment(ValvozaSearchResultFragment::class)
                        resultViewModel.searchResult.postValue(
                            SearchResult(searchContent, emptyList())
                        )
                        hideLoading()
                    }
                    return@launch
                }

                // isNullOrEmpty is true on a null receiver, so a null info object counts as having
                // no items.
                val hasShop = !(shopInfo?.shopInfoList.isNullOrEmpty())
                val hasCourse = !(courseInfo?.courseInfoList.isNullOrEmpty())

                // No shops. For example, 0 shops and 5 courses gives [courseInfo]. 0 shops and 0
                // courses, with at least one info non-null, gives an empty list.
                if (!hasShop) {
                    val courseList = mutableListOf<SearchResultGroup>()
                    if (hasCourse) {
                        courseList.add(courseInfo!!)
                    }
                    withContext(Dispatchers.Main) {
                        switchFragment(ValvozaSearchResultFragment::class)
                        resultViewModel.searchResult.postValue(
                            SearchResult(searchContent, courseList)
                        )
                        hideLoading()
                    }
                    return@launch
                }

                // Both have items. Shops come first, limited to the 3 from the first page,
                // followed by courses.
                if (hasCourse) {
                    withContext(Dispatchers.Main) {
                        switchFragment(ValvozaSearchResultFragment::class)
                        resultViewModel.searchResult.postValue(
                            SearchResult(searchContent, listOf(shopInfo!!, courseInfo!!))
                        )
                        hideLoading()
                    }
                    return@launch
                }

                // Only shops have items here, so shopInfo is non-null. Each branch below launches
                // a separate coroutine, and the outer coroutine ends without waiting for it.
                if (shopInfo!!.isLast) {
                    // All shops already fit in the first page, so the 3 loaded entries are shown
                    // as they are.
                    lifecycleScope.launch(Dispatchers.Main) {
                        switchFragment(ValvozaSearchResultFragment::class)
                        val list = mutableListOf<SearchResultGroup>().apply {
                            if (!shopInfo.shopInfoList.isNullOrEmpty()) {
                                add(shopInfo)
                            }
                        }
                        resultViewModel.searchResult.postValue(SearchResult(searchContent, list))
                        hideLoading()
                    }
                } else {
                    // More shops exist, so a second request loads them all with Int.MAX_VALUE as
                    // page size. Its callbacks run outside the coroutine, so each one opens its
                    // own main-thread coroutine.
                    this@ValvozaSearchActivity.presenter.searchShopByContent(
                        searchContent,
                        pageSize = Int.MAX_VALUE,
                        onLoadSuc = { newShopInfo, _ ->
                            lifecycleScope.launch(Dispatchers.Main) {
                                switchFragment(ValvozaSearchResultFragment::class)
                                val list = mutableListOf<SearchResultGroup>().apply {
                                    if (!newShopInfo?.shopInfoList.isNullOrEmpty()) {
                                        add(newShopInfo!!)
                                    }
                                }
                                resultViewModel.searchResult.postValue(SearchResult(searchContent, list))
                                hideLoading()
                            }
                        },
                        onFailure = { _ ->
                            lifecycleScope.launch(Dispatchers.Main) {
                                switchFragment(ValvozaSearchResultFragment::class)
                                val list = mutableListOf<SearchResultGroup>().apply {
                                    if (!shopInfo.shopInfoList.isNullOrEmpty()) {
                                        add(shopInfo)
                                    }
                                }
                                resultViewModel.searchResult.postValue(SearchResult(searchContent, list))
                                hideLoading()
                            }
                        }
                    )
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    hideLoading()
                }
                Logger.error(e)
            }
        }
    }
}
