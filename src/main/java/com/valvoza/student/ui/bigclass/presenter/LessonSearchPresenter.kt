/*
 * Holds the search keyword and the search history for the class search page as LiveData. A search
 * only publishes the keyword, with null turned into an empty string, for observers to act on.
 * Every history change runs on viewModelScope against the history store and then reloads that
 * mode's keywords, newest first, into histories. initSearchMode should come first, because each
 * store call sends the mode as its string form.
 */
package com.valvoza.student.ui.bigclass.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.history.SearchHistoryItem
import app.search.history.BigClassSearchHistory
import com.valvoza.base.ui.base.BasePresenter
import kotlinx.coroutines.launch

/**
 * 班课搜索：the keyword searched (the results page lists the student's classes that hold it) and the keywords
 * searched before, kept by mode.
 */
class LessonSearchPresenter : BasePresenter() {
    enum class ClassStatus { All }

    private val historyApi by lazy(LessonSearchApiProvider)
    private val keyword = MutableLiveData<String>()
    private val histories = MutableLiveData<List<SearchHistoryItem>>()
    /**
     * Stays 1 until initSearchMode runs; insert, delete and query all key their keywords by this
     * value.
     */
    private var searchMode = 1

    fun getKeywordLiveData(): LiveData<String> = keyword

    fun getHistories(): LiveData<List<SearchHistoryItem>> = histories

    fun initSearchMode(mode: Int) {
        searchMode = mode
        changeHistory {}
    }

    fun requestClassList(status: ClassStatus, keyword: String?) {
        this.keyword.value = keyword.orEmpty()
    }

    fun search(status: ClassStatus = ClassStatus.All, keyword: String?) = requestClassList(status, keyword)

    fun saveHistory(keyword: String) = addHistory(keyword)

    fun addHistory(keyword: String) = changeHistory { insertKeyword(keyword, searchMode.toString()) }

    fun removeHistory(keyword: String) = changeHistory { deleteItem(keyword, searchMode.toString()) }

    fun clearHistory() = changeHistory { deleteItemsByKeywordType(searchMode.toString()) }

    /** A store that can't be opened leaves the history as it was. */
    private fun changeHistory(change: suspend BigClassSearchHistory.() -> Unit) = viewModelScope.launch {
        // The change and the reload share one runCatching, so a failed change also skips the
        // reload and histories keeps its last list.
        runCatching {
            historyApi.change()
            historyApi.queryItemsByKeywordTypeDescending(searchMode.toString())
        }.onSuccess { histories.value = it }
    }
}
