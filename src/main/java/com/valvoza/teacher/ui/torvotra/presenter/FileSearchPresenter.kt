/*
 * Backs a file search screen with two flows: search history kept per keyword type, and paged file
 * box results. Each history change runs through launchWithResult, then reloads the list for the
 * current type into searchHistories. Setting keywordType also reloads it. A search stores the
 * keyword and fetches one page for the current account. That page is filtered and packed into an
 * UploadState, then posted to the success or failure LiveData by launchRequest.
 */
package com.valvoza.teacher.ui.torvotra.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bigclass.room2.UploadState
import app.account.store.AccountManager
import app.core.history.SearchHistoryItem
import com.valvoza.app.sdk.core.service.consumer.fsize.model.FileBoxListResp
import app.search.history2.BigClassSearchHistoryApi
import com.valvoza.app.sdk.core.service.consumer.fsize.FileBoxApi
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import kotlin.Result

class FileSearchPresenter : BasePresenter() {

    var keyword: String? = null
    val startNewSearch = MutableLiveData<String>()

    val searchHistories = MutableLiveData<List<SearchHistoryItem>>()

    private var _keywordType = DEFAULT_KEYWORD_TYPE
    /**
     * Each assignment reloads history, even if the value is unchanged, so switching modes
     * refreshes the shown list.
     */
    var keywordType: Int
        set(value) {
            _keywordType = value
            refreshSearchHistories()
        }
        get() = _keywordType

    private val searchApi by lazy { BigClassSearchHistoryApi() }

    val getFileBoxListSuccess = MutableLiveData<BaseViewModel.Success<UploadState>>()
    val getFileBoxListException = MutableLiveData<BaseViewModel.Failure>()

    /**
     * Queries entries for the given type, passed as a string, newest first, and posts them so
     * observers on any thread receive the list.
     */
    private fun refreshSearchHistories(keywordType: Int = this.keywordType): LiveData<Result<Unit>> {
        return launchWithResult {
            searchHistories.postValue(searchApi.queryItemsByKeywordTypeDescending(keywordType.toString()))
        }
    }

    fun removeSearchHistory(
        keyword: String,
        keywordType: Int = this.keywordType
    ): LiveData<Result<LiveData<Result<Unit>>>> {
        // The block's result is the LiveData returned by refreshSearchHistories, which is why the
        // return type is nested; the same holds for the other history mutations.
        return launchWithResult {
            searchApi.deleteItem(keyword, keywordType.toString())
            refreshSearchHistories()
        }
    }

    fun updateSearchHistory(
        keyword: String,
        keywordType: Int = this.keywordType
    ): LiveData<Result<LiveData<Result<Unit>>>> {
        return launchWithResult {
            searchApi.updateKeyword(keyword, keywordType.toString())
            refreshSearchHistories()
        }
    }

    /**
     * 添加搜索记录
     */
    fun addSearchHistory(
        keyword: String,
        keywordType: Int = this.keywordType
    ): LiveData<Result<LiveData<Result<Unit>>>> {
        return launchWithResult {
            searchApi.insertKeyword(keyword, keywordType.toString())
            refreshSearchHistories()
        }
    }

    fun clearSearchHistories(keywordType: Int = this.keywordType): LiveData<Result<LiveData<Result<Unit>>>> {
        return launchWithResult {
            searchApi.deleteItemsByKeywordType(keywordType.toString())
            refreshSearchHistories()
        }
    }

    /**
     * Needs non-null data and totalValue, since the !! operators throw otherwise.
     */
    private fun conver(originData: FileBoxListResp.Data?, page: Int): UploadState {
        val uploadState = UploadState()
        uploadState.status = page
        // Marks the last page: page 3 with total 25 gives 30 >= 25, true; page 2 gives 20 < 25,
        // false.
        uploadState.selected = page * PAGE_SIZE >= originData?.totalValue!!
        val list = ArrayList<FileBoxListResp.Data.FileBoxItem>()
        originData.list.forEach {
            val dealState = it.dealStateValue
            val type = it.typeValue
            //type=5 且 dealState=0 不显示
            if (dealState != null && dealState == 0) {
                if (type == null || type != 5) {
                    list.add(it)
                }
            } else {
                list.add(it)
            }
        }
        uploadState.items = list
        // Carries the server's total count, not the filtered page size.
        uploadState.progress = originData.totalValue!!
        return uploadState
    }

    fun getSearchResult(
        page: Int = FIRST_PAGE,
        keyword: String? = "",
        isLoadMore: Boolean = false
    ) {
        // The default "" resets the stored keyword and announces a new search; passing null reuses
        // the previous keyword, as a load-more call would.
        if (keyword != null) {
            this.keyword = keyword
            startNewSearch.postValue(keyword)
        }
        val kw = this.keyword ?: ""
        launchRequest(
            getFileBoxListSuccess,
            getFileBoxListException,
            isLoadMore
        ) {
            // Account data is read inside the request block, so it reflects the account at request
            // time.
            val isBindPhone = AccountManager.accountInfo.isBindPhone
            val userId = AccountManager.accountInfo.userId
            conver(
                FileBoxApi.getFileBoxList(
                    isBindPhone,
                    kw,
                    page, //当前页
                    PAGE_SIZE, //页面数
                    userId, //用户id
                    FILE_STATUS_FILTER
                ),
                page
            )
        }
    }

    // the search page's calls: its mode is the history's keyword type; a search starts at the first page
    val historyItems get() = searchHistories

    /**
     * Goes through the keywordType setter, so the history list reloads.
     */
    fun setMode(mode: Int) {
        keywordType = mode
    }

    /**
     * Always a fresh load, since isLoadMore keeps its false default.
     */
    fun searchFiles(page: Int, keyword: String) = getSearchResult(page, keyword)

    fun search(keyword: String) = getSearchResult(keyword = keyword)

    fun saveHistory(keyword: String) = addSearchHistory(keyword)

    fun deleteHistory(keyword: String) = removeSearchHistory(keyword)

    fun clearHistory() = clearSearchHistories()

    companion object {
        const val DEFAULT_KEYWORD_TYPE = 1
        const val PAGE_SIZE = 10
        const val FIRST_PAGE = 1
        // Sent unchanged to getFileBoxList as the status filter.
        const val FILE_STATUS_FILTER = "0,2"
    }
}
