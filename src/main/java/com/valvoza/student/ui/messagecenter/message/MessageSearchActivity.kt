/*
 * Runs a message-center search screen that switches between a history fragment and a result
 * fragment and records each query. On search it starts three concurrent lookups (shops, courses
 * and discover courses) on the IO dispatcher. The discover result is rendered on its own first.
 * The shop and course pair then picks the result view: all empty, the last shop page, a follow-up
 * shop search, shop plus course, or course only. UI calls hop back to the main thread, and a
 * throwable inside the search block shows an error view and is logged.
 */
package com.valvoza.student.ui.messagecenter.message

import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.sdk.taskmanager.config.TaskConfig2
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.log.Logger
import app.ext2.toast
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.student.ui.messagecenter.message.dao.MessageSearchHistoryDataManager
import com.valvoza.student.ui.messagecenter.message.fragment.MessageSearchHistoryFragment
import com.valvoza.student.ui.messagecenter.message.fragment.MessageSearchResultFragment
import com.valvoza.student.ui.search.api.SearchMainUIApi
import com.valvoza.student.ui.search.bean.SearchResultGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@TaskConfig2
class MessageSearchActivity : BaseSearchActivity() {
    /**
     * Assigned in initData from the intent's bundle extra; reading it before initData throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchDefaultType : Bundle

    /**
     * Activity-scoped view model, created on first access and reused afterwards.
     */
    val valvozaSearchLiveData: MessageViewModel by lazy {
        ViewModelProvider(this).get(MessageViewModel::class.java)
    }

    /**
     * Result-side view model; its resetLiveData is posted to when the input is cleared.
     */
    private val messageSearchLiveData: MessageSearchResultViewModel by lazy {
        ViewModelProvider(this).get(MessageSearchResultViewModel::class.java)
    }

    override fun initData() {
        super.initData()
        AnalyticsTracker.trackEvent(
            "search#search_page",
            "搜索页"
        )
        // The extra keyed by SEARCH_DEFAULT_TYPE is required: if the intent lacks it, the !! on
        // the next line throws NullPointerException during initData.
        val bundleExtra = intent.getBundleExtra(SEARCH_DEFAULT_TYPE)
        searchDefaultType = bundleExtra!!
        lifecycleScope.launch {
            // runCatching swallows any failure of the sync, so the screen still opens without it.
            runCatching { SearchMainUIApi.syncSearchData() }
        }
    }

    override fun onPageReset() = initFragments()

    /**
     * Shows the history fragment and drops the result fragment, returning the screen to its
     * starting state; both page reset and input reset go through here.
     */
    fun initFragments() {
        super.switchToFragment(MessageSearchHistoryFragment::class)
        this.removeFragment(MessageSearchResultFragment::class)
    }

    override fun getSearchHint(): String {
        return "搜索课程、店铺名称"
    }

    override fun onInputReset() {
        initFragments()
        // postValue can be called from any thread and reaches observers on the main thread,
        // letting the result side clear its state.
        messageSearchLiveData.resetLiveData.postValue(Unit)
    }

    /**
     * Returns true when the fragment manager is destroyed, the history fragment is missing, or it
     * is not visible; only a visible history fragment defers to whether the touch is outside its
     * clear icon.
     */
    override fun shouldHideKeyboard(ev: MotionEvent): Boolean {
        if (supportFragmentManager.isDestroyed) {
            toast("FragmentManager已被销毁")
            return true
        }
        val messageSearchHistoryFragment = supportFragmentManager.findFragmentByTag(
            MessageSearchHistoryFragment::class.java.name
        ) ?: return true
        if (!messageSearchHistoryFragment.isVisible) return true
        // The cast holds because the lookup tag is the class name of MessageSearchHistoryFragment.
        return (messageSearchHistoryFragment as MessageSearchHistoryFragment).isTouchOutsideClearIcon(ev)
    }

    override fun search(searchContent: String) {
        super.search(searchContent)
        // The query is recorded before any result arrives, so searches that later fail still enter
        // history.
        MessageSearchHistoryDataManager.recordSearch(searchContent)
        showLoading()
        // 子线程
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // All three async calls start before any await, so the total wait is roughly that
                // of the slowest lookup, not their sum.
                val shopDef = async { searchShop(this@MessageSearchActivity, searchContent) }

                val courseDef = async { searchCourse(this@MessageSearchActivity, searchContent) }
                // 发现课程
                val disCourse =
                    async { searchDiscoverCourse(this@MessageSearchActivity, searchContent) }
                val shopInfo = shopDef.await()
                val courseInfo = courseDef.await()
                val discoverCourseSearchInfo = disCourse.await()
                // A null discover result or an empty list shows the discover empty state; either
                // way the shop and course handling below still runs.
                if (discoverCourseSearchInfo == null || discoverCourseSearchInfo.discoverCourseInfoList.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        showDiscoverEmpty(this@MessageSearchActivity, searchContent)
                    }
                } else {
                    // 最终主线程
                    withContext(Dispatchers.Main) {
                        showDiscoverCourses(
                            discoverCourseSearchInfo,
                            this@MessageSearchActivity,
                            searchContent
                        )
                    }
                    Log.d("disAllResult", "messageSearchActivity")
                }

                // Stops early only when both are null; for example, a null shop and a course with
                // an empty list falls through to showCourseOnly with an empty list.
                if (shopInfo == null && courseInfo == null) {
                    withContext(Dispatchers.Main) {
                        showAllEmpty(this@MessageSearchActivity, searchContent)
                    }
                    return@launch
                }

                // 判断shopInfo有数据
                if (shopInfo != null && shopInfo.shopInfoList.isNotEmpty()) {
                    // 判断course有数据
                    if (courseInfo == null || courseInfo.courseInfoList.isEmpty()) {
                        // 判断是否最后一页
                        if (shopInfo.isLast) {
                            // Launches a separate main-thread coroutine instead of withContext, so
                            // this IO coroutine does not wait for showShopLast. When it is not the
                            // last page, searchPresenter instead searches again with pageSize
                            // Int.MAX_VALUE, and its failure callback receives this first shop
                            // page.
                            lifecycleScope.launch(Dispatchers.Main) {
                                showShopLast(
                                    this@MessageSearchActivity,
                                    searchContent,
                                    shopInfo
                                )
                            }
                        } else {
                            // 不是最后一页，有两个监听
                            searchPresenter.search(
                                searchContent,
                                pageSize = Int.MAX_VALUE,
                                onSuccess = shopSearchResultCallback(this@MessageSearchActivity, searchContent),
                                onFailure = searchFailedCallback(
                                    this@MessageSearchActivity,
                                    searchContent,
                                    shopInfo
                                )
                            )
                        }
                    } else {
                        // 都有数据
                        withContext(Dispatchers.Main) {
                            // Reached only when both the shop and course lists are non-empty.
                            showShopAndCourse(
                                this@MessageSearchActivity,
                                searchContent,
                                shopInfo,
                                courseInfo
                            )
                        }
                    }
                } else {
                    // shopInfo没数据
                    val searchResultGroupList = ArrayList<SearchResultGroup>()
                    // With no shops, the course group is added only if non-empty, so
                    // showCourseOnly may receive an empty list.
                    if (courseInfo != null && courseInfo.courseInfoList.isNotEmpty()) {
                        searchResultGroupList.add(courseInfo)
                    }
                    withContext(Dispatchers.Main) {
                        showCourseOnly(this@MessageSearchActivity, searchContent, searchResultGroupList)
                    }
                }
            } catch (e: Throwable) {
                // Any throwable from the awaits or the UI calls inside the try lands here; the
                // error view is shown on the main thread and the throwable is then logged.
                withContext(Dispatchers.Main) {
                    showSearchError(this@MessageSearchActivity)
                }
                Logger.error(e)
            }
        }
    }

    companion object {
        /**
         * Intent extra key that initData reads into searchDefaultType.
         */
        const val SEARCH_DEFAULT_TYPE = "searchDefaultType"
    }

}
