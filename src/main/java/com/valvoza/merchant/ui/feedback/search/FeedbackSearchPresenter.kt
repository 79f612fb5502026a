/*
 * Backs a feedback search screen by holding the current keyword and keyword type and publishing
 * search history and paged results through LiveData. Each operation runs inside the base
 * presenter's request or requestPage helpers. History changes pass the keyword type to searchApi
 * as a string, then reload the history list. Setting keywordType reloads the history for that
 * type. getSearchResult stores any new keyword before loading, and the page loader reads only the
 * stored keyword.
 */
package com.valvoza.merchant.ui.feedback.search

import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel.DataPage
import com.valvoza.base.ui.base.BaseViewModel.Failure
import com.valvoza.base.ui.base.BaseViewModel.Success
import com.valvoza.merchant.sdk.core.service.feedback.FeedbackApi
import app.feedback.FeedbackSearchHistoryApi
import app.core.history.SearchHistoryItem
import app.feedback.model.FeedbackItem
import app.feedback.model.FeedbackItemMapper

class FeedbackSearchPresenter : BasePresenter() {

    companion object {

        const val DEFAULT_PAGE = 1

        const val DEFAULT_PAGE_SIZE = 10

        const val DEFAULT_KEYWORD_TYPE = 2

    }

    /**
     * 当前的页面搜索的关键字
     */
    var keyword: String? = null

    /**
     * 开始新的搜索
     */
    val startNewSearch = MutableLiveData<String>()

    /**
     * 搜索历史
     */
    val searchHistories = MutableLiveData<List<SearchHistoryItem>>()

    /**
     * 搜索结果
     */
    val searchResults = MutableLiveData<Success<DataPage<FeedbackItem>>>()

    /**
     * 加载搜索结果失败
     */
    val searchResultsError = MutableLiveData<Failure>()

    /**
     * 搜索类型
     */
    var keywordType = DEFAULT_KEYWORD_TYPE
        set(value) {
            field = value
            // Runs on every assignment, even when the value is unchanged, so the history list
            // always matches the type just set.
            refreshSearchHistories(value)
        }

    private val api by lazy { FeedbackApi() }

    private val searchApi by lazy { FeedbackSearchHistoryApi() }

    private val transform by lazy { FeedbackItemMapper() }

    /**
     * The history methods below call this with no argument, so the reload always uses the
     * presenter's current keywordType, even when they were given a different one.
     */
    private fun refreshSearchHistories(keywordType: Int = this.keywordType) = request {
        val list = searchApi.queryItemsByKeywordTypeDescending(keywordType.toString())
        searchHistories.postValue(list)
    }

    /**
     * 移除搜索历史
     */
    fun removeSearchHistory(keyword: String, keywordType: Int = this.keywordType) = request {
        searchApi.deleteItem(keyword, keywordType.toString())
        refreshSearchHistories()
    }

    /**
     * 更新搜索历史
     */
    fun updateSearchHistory(keyword: String, keywordType: Int = this.keywordType) = request {
        searchApi.updateItem(keyword, keywordType.toString())
        refreshSearchHistories()
    }

    /**
     * 添加搜索历史
     */
    fun addSearchHistory(keyword: String, keywordType: Int = this.keywordType) = request {
        searchApi.insertItem(keyword, keywordType.toString())
        refreshSearchHistories()
    }

    /**
     * 清理搜索历史
     */
    fun clearSearchHistories(keywordType: Int = this.keywordType) = request {
        searchApi.deleteItemsByKeywordType(keywordType.toString())
        refreshSearchHistories()
    }

    /**
     * 获取搜索结果
     */
    fun getSearchResult(
        keyword: String? = null, page: Int = DEFAULT_PAGE,
        pageSize: Int = DEFAULT_PAGE_SIZE, isLoadMore: Boolean = false
    ) {
        // A null keyword keeps the earlier one, so load-more calls can pass only page and
        // isLoadMore. A non-null keyword replaces it and posts startNewSearch.
        if (keyword != null) {
            this.keyword = keyword
            startNewSearch.postValue(keyword)
        }
        requestPage(searchResults, searchResultsError, isLoadMore) {
            // A null or blank stored keyword makes error() throw IllegalStateException inside the
            // loader.
            val word = this@FeedbackSearchPresenter.keyword?.takeIf { it.isNotBlank() } ?: error("未设置关键字")
            val response = api.getFeedbackSearchResults(word, keywordType, page, pageSize)!!
            val list = response.list?.map {
                transform.toFeedbackItem(it)
            } ?: emptyList()
            // The second argument is the inverse of isLastPageValue. For example, pageIndex 3 with
            // isLastPageValue false gives DataPage(3, true, items), and a null response list gives
            // an empty page.
            DataPage(response.pageIndex, !response.isLastPageValue, list)
        }
    }

}
