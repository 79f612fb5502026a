package com.valvoza.student.ui.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valvoza.student.ui.search.bean.SearchResultGroup

/** One answer of the global search: a null keyword with no groups is a cleared search. */
data class SearchResult(val keyword: String?, val resultList: List<SearchResultGroup>, val whereFrom: String? = null)

class SearchViewModel : ViewModel() {
    val searchResult = MutableLiveData<SearchResult>()
    val searchResultData get() = searchResult
}
