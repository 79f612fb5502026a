/*
 * Backs the promoter screens. It loads paged promoter, audit and customer-comment lists into
 * paired success and failure LiveData through loadList, fetches overview and setting data on
 * demand, submits audit decisions, and keeps search history for each page. Each list loader calls
 * PromoterApi and falls back to an empty list on a null response. The page property doubles as the
 * history key, so assigning it reloads the history list, and each history edit reposts that list
 * afterwards.
 */
package com.valvoza.manager.ui.promoter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import app.analytics.trackClickButton
import app.analytics.trackViewPage
import com.valvoza.merchant.sdk.core.service.promoter.PromoterApi
import com.valvoza.merchant.sdk.core.service.promoter.AuditListResponse.AuditItem
import com.valvoza.merchant.sdk.core.service.promoter.DistributorListResponse.Item as Promoter
import com.valvoza.merchant.sdk.core.service.promoter.SettingInfoResponse.Data as SettingInfo
import com.valvoza.merchant.sdk.core.service.promoter.OverViewResponse.Data as OverViewInfo
import com.valvoza.merchant.sdk.core.service.promoter.SearchListResponse.PromoterCustomer as CommentItem
import com.valvoza.merchant.sdk.core.service.search.BaseSearchHistoryApi
import app.core.history.SearchHistoryItem as SearchHistory

class PromoterViewModel : BasePresenter() {
    companion object {
        const val DEFAULT_PAGE = 1
        const val PAGE_SIZE = 10

        /**
         * Status code sent when an audit passes; a rejection sends 1 instead.
         */
        const val AUDIT_STATUS_PASSED = 2
    }

    /**
     * 点击事件回调
     */
    fun trackHomeClick(name: String) {
        // Clicks go to two trackers: trackClickButton gets the page metadata and AnalyticsTracker
        // gets the event key plus the button name. Page views go only to trackViewPage.
        trackClickButton(
            "page_id" to "B#app#first#distributor#distributor_list_page",
            "page_name" to "推广员首页",
            "page_path" to "B端#APP示例应用#首页#推广员#推广员首页",
            "page_button" to name
        )
        AnalyticsTracker.trackEvent("distributor#distributor_page", name)
    }

    /**
     * 页面曝光回调
     */
    fun trackHomePageView() {
        trackViewPage(
            "page_id" to "B#app#first#distributor#distributor_list_page",
            "page_name" to "推广员首页",
            "page_path" to "B端#APP示例应用#首页#推广员#推广员首页"
        )
    }

    /**
     * 点击事件回调
     */
    fun trackCustomerRelationClick(name: String) {
        trackClickButton(
            "page_id" to "B#app#first#distributor#customer_relationship",
            "page_name" to "客户关系查询",
            "page_path" to "B端#APP示例应用#首页#推广员#客户关系查询",
            "page_button" to name
        )
        AnalyticsTracker.trackEvent("distributor#customer_relationship_page", name)
    }

    /**
     * 页面曝光回调
     */
    fun trackCustomerRelationView() {
        trackViewPage(
            "page_id" to "B#app#first#distributor#customer_relationship",
            "page_name" to "客户关系查询",
            "page_path" to "B端#APP示例应用#首页#推广员#客户关系查询"
        )
    }

    /**
     * Last comment-search keyword. loadCommentSearchList reads it as a default and overwrites it
     * whenever a non-null keyword arrives.
     */
    var keyword: String? = null

    /**
     * Search type codes paired with their labels, built once on first access.
     */
    val keywordTypes by lazy {
        listOf(
            1 to "用户昵称", 2 to "订单号", 3 to "交易单号", 4 to "商户单号", 5 to "客户手机号"
        )
    }

    /**
     * The initial value is set without running the setter, so history first loads on the first
     * assignment.
     */
    var page = DEFAULT_PAGE
        set(value) {
            field = value
            // The page number as a string is the history key type, so setting page to 3 reloads
            // entries stored under "3".
            refreshSearchHistories()
        }

    val searchHistories = MutableLiveData<List<SearchHistory>>()
    val keywordLiveData = MutableLiveData<String>()
    val commentList = MutableLiveData<BaseViewModel.Success<List<CommentItem>>>()
    val commentFailure = MutableLiveData<BaseViewModel.Failure>()
    val promoterList = MutableLiveData<BaseViewModel.Success<List<Promoter>>>()
    val promoterFailure = MutableLiveData<BaseViewModel.Failure>()
    val auditList = MutableLiveData<BaseViewModel.Success<List<AuditItem>>>()
    val auditFailure = MutableLiveData<BaseViewModel.Failure>()

    /**
     * Cache for getSettingInfo; stays null until a request succeeds.
     */
    private var settingInfo: SettingInfo? = null

    fun loadPromoterList(
        keyword: String? = null,
        page: Int = DEFAULT_PAGE,
        pageSize: Int = PAGE_SIZE,
        refresh: Boolean = false
    ) {
        // Any page above 1 is passed as append, so page 1 replaces the list and later pages extend
        // it.
        loadList(promoterList, promoterFailure, page > DEFAULT_PAGE) {
            PromoterApi.fetchDistributorList(keyword, page, pageSize)?.promoters() ?: ArrayList()
        }
    }

    /**
     * Any exception from the request is swallowed and reported as null.
     */
    suspend fun getOverViewInfo(): OverViewInfo? = runCatching { PromoterApi.fetchOverViewInfo() }.getOrNull()

    // 设置信息只请求一次，之后使用缓存
    suspend fun getSettingInfo(): SettingInfo? {
        // Only a successful non-null result is cached, so after a failure the next call requests
        // again.
        return settingInfo ?: run {
            runCatching { PromoterApi.fetchSettingInfo() }.getOrNull()?.also {
                settingInfo = it
            }
        }
    }

    fun loadAuditList(
        status: Int = 0,
        page: Int = DEFAULT_PAGE,
        pageSize: Int = PAGE_SIZE,
        refresh: Boolean = false
    ) {
        loadList(auditList, auditFailure, page > DEFAULT_PAGE) {
            PromoterApi.fetchAuditList(status, page, pageSize)?.records() ?: ArrayList()
        }
    }

    suspend fun auditUser(userId: Int, pass: Boolean, reason: String) =
        runCatching { PromoterApi.auditUser(userId, if (pass) AUDIT_STATUS_PASSED else 1, reason) }.exceptionOrNull()

    /**
     * Defaults are read from keyword and page at call time, so a call with no arguments repeats
     * the last search.
     */
    fun loadCommentSearchList(keyword: String? = this.keyword, page: Int = this.page, pageNumber: Int = 1, isAppend: Boolean = false) {
        if (keyword != null) {
            this.keyword = keyword
            // Appending keeps the shown keyword unchanged; only a fresh search posts it.
            if (!isAppend) {
                keywordLiveData.postValue(keyword)
            }
        }

        loadList(commentList, commentFailure, isAppend) {
            // A null keyword is searched as an empty string, and the page size here is fixed at 10
            // rather than PAGE_SIZE.
            PromoterApi.searchList(page, keyword ?: "", pageNumber, 10)?.comments() ?: ArrayList<CommentItem>()
        }
    }

    /**
     * Posts the result to searchHistories instead of returning it, so observers see each reload.
     */
    private fun refreshSearchHistories(page: Int = this.page) = resultLiveData {
        val list = searchApi.queryItemsByKeywordTypeDescending(page.toString())
        searchHistories.postValue(list)
    }

    fun addSearchHistory(keyword: String, page: Int = this.page) = resultLiveData {
        // Each change is followed by a refresh so the posted list matches storage.
        searchApi.insertItem(keyword, page.toString())
        refreshSearchHistories()
    }

    fun removeSearchHistory(keyword: String, page: Int = this.page) = resultLiveData {
        searchApi.deleteItem(keyword, page.toString())
        refreshSearchHistories()
    }

    fun updateSearchHistory(keyword: String, page: Int = this.page) = resultLiveData {
        searchApi.updateItem(keyword, page.toString())
        refreshSearchHistories()
    }

    fun clearSearchHistories(page: Int = this.page) = resultLiveData {
        searchApi.deleteItemsByKeywordType(page.toString())
        refreshSearchHistories()
    }

    /**
     * Lazy creation lets the page setter and history methods reach it even though it is declared
     * below them.
     */
    private val searchApi by lazy { PromoterSearchHistoryApi() }

    /**
     * Passes "promoter" to the base history API and adds nothing else.
     */
    class PromoterSearchHistoryApi : BaseSearchHistoryApi("promoter") {
    }
}
