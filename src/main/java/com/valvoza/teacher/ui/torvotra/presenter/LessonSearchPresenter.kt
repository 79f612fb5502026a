package com.valvoza.teacher.ui.torvotra.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.history.SearchHistoryItem
import app.search.history.BigClassSearchHistory
import com.valvoza.base.ui.base.BasePresenter
import kotlinx.coroutines.launch

/**
 * 班课搜索：the keyword searched (the results page lists the lecturer's classes that hold it) and the keywords
 * searched before, kept by type.
 */
class LessonSearchPresenter : BasePresenter() {
    enum class ClassStatus { All }

    private val historyApi by lazy(SearchApiFactory)
    private val keyword = MutableLiveData<String>()
    private val histories = MutableLiveData<List<SearchHistoryItem>>()
    private var searchType = 1

    fun selectedKeyword(): LiveData<String> = keyword

    fun searchHistories(): LiveData<List<SearchHistoryItem>> = histories

    fun setSearchType(type: Int) {
        searchType = type
        changeHistory {}
    }

    fun searchLessons(status: ClassStatus = ClassStatus.All, keyword: String?) {
        this.keyword.value = keyword.orEmpty()
    }

    fun addSearchHistory(keyword: String) = changeHistory { insertKeyword(keyword, searchType.toString()) }

    fun deleteSearchHistory(keyword: String) = changeHistory { deleteItem(keyword, searchType.toString()) }

    fun clearSearchHistory() = changeHistory { deleteItemsByKeywordType(searchType.toString()) }

    /** A store that can't be opened leaves the history as it was. */
    private fun changeHistory(change: suspend BigClassSearchHistory.() -> Unit) = viewModelScope.launch {
        runCatching {
            historyApi.change()
            historyApi.queryItemsByKeywordTypeDescending(searchType.toString())
        }.onSuccess { histories.value = it }
    }
}
