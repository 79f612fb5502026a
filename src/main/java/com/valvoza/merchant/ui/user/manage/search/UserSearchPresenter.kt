/*
 * Drives a user search screen: it keeps search history per keyword type and loads paged user
 * search results, publishing both through LiveData. Setting keywordType reloads the history for
 * that type, and each history add, update, remove or clear runs inside launchForResult and then
 * reloads the history. getSearchResult stores any keyword it is given and posts it to
 * startNewSearch before fetching. Calling it without a keyword reuses the stored one, which lets
 * later pages be loaded.
 */
package com.valvoza.merchant.ui.user.manage.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import app.core.history.SearchHistoryItem
import com.valvoza.merchant.sdk.core.service.usermanage.UserManageApi
import com.valvoza.merchant.sdk.core.service.usermanage.search.UserSearchHistoryApi
import app.user.model.UserItem
import app.user.model.UserItemMapper

class UserSearchPresenter : BasePresenter() {

    companion object {
        /**
         * Page numbers start at 1, so the first request asks for page 1.
         */
        const val DEFAULT_PAGE = 1
        const val DEFAULT_PAGE_SIZE = 10
        const val DEFAULT_KEYWORD_TYPE = 1
    }

    private val api = UserManageApi()

    private val transform: UserItemMapper by lazy { UserItemMapper() }

    private val searchApi: UserSearchHistoryApi by lazy { UserSearchHistoryApi() }

    /**
     * 设置搜索类型
     * -> 修改之后会刷新[searchHistories]
     */
    var keywordType: Int = DEFAULT_KEYWORD_TYPE
        set(value) {
            field = value
            // Runs on every assignment, even when the value is unchanged, so each set costs one
            // history query.
            refreshSearchHistories(keywordType)
        }

    /**
     * 当前临时关键词值
     */
    var keyword: String? = null

    /**
     * 当前关键词状态
     */
    val startNewSearch = MutableLiveData<String>()

    /**
     * 当前搜索历史
     */
    val searchHistories: MutableLiveData<List<SearchHistoryItem>> = MutableLiveData()

    /**
     * 用户搜索结果
     */
    val searchResults = MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<UserItem>>>()

    val searchResultsError = MutableLiveData<BaseViewModel.Failure>()

    /**
     * 刷新搜索历史
     */
    private fun refreshSearchHistories(keywordType: Int = this.keywordType) = launchForResult {
        // The keyword type is passed to the history store as a string, for example 1 becomes "1".
        searchApi.queryItemsByKeywordTypeDescending(keywordType.toString()).let {
            searchHistories.postValue(it)
        }
    }

    /**
     * 删除单条搜索历史
     */
    fun removeSearchHistory(keyword: String, keywordType: Int = this.keywordType) = launchForResult {
        searchApi.deleteItem(keyword, keywordType.toString())
        refreshSearchHistories()
    }

    /**
     * 更新单条搜索历史
     */
    fun updateSearchHistory(keyword: String, keywordType: Int = this.keywordType) = launchForResult {
        searchApi.insertItem(keyword, keywordType.toString())
        refreshSearchHistories()
    }

    /**
     * 新增搜索历史
     */
    fun addSearchHistory(keyword: String, keywordType: Int = this.keywordType) = launchForResult {
        searchApi.insertItem(keyword, keywordType.toString())
        refreshSearchHistories()
    }

    /**
     * 清除搜索历史
     */
    fun clearSearchHistories(keywordType: Int = this.keywordType) = launchForResult {
        searchApi.deleteItemsByKeywordType(keywordType.toString())
        refreshSearchHistories()
    }

    /**
     * 获取搜索结果
     * 会同步更新搜索关键词
     */
    fun getSearchResult(
        keyword: String? = null,
        page: Int = DEFAULT_PAGE,
        pageSize: Int = DEFAULT_PAGE_SIZE,
        isLoadMore: Boolean = false
    ) {
        // 更新搜索关键词
        keyword?.let {
            // Blank keywords are still stored and posted here; only the loader below rejects them.
            this.keyword = it
            startNewSearch.postValue(it)
        }
        loadPage(searchResults, searchResultsError, isLoadMore) {
            (this@UserSearchPresenter.keyword?.takeIf { it.isNotBlank() }
                ?: throw IllegalStateException("未设置关键字"))
                .let {
                    // A null response from the API throws a NullPointerException here.
                    api.getUserSearchResults(it, keywordType, page, pageSize)!!
                }.let {
                    // Any nonzero isLastPage counts as the last page (0 gives false, 1 gives
                    // true), and a null list becomes an empty page.
                    BaseViewModel.DataPage(it.page.toInt(), it.isLastPage != 0,
                        it.list?.map { transform.toUserItem(it) }.orEmpty())
                }
        }
    }
}
