package com.valvoza.student.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Keywords handed to the search page: [keywordData] is searched at once, [searchContentLiveData] after the blank and network checks; [searchRecord] the keyword of an opened result. */
class BaseSearchViewModel : ViewModel() {
    val keywordData = MutableLiveData<String>()
    val searchContentLiveData = MutableLiveData<String>()
    val searchRecord = MutableLiveData<String>()

    fun getDirectSearchEvent(): LiveData<String> = keywordData

    fun getSearchEvent(): LiveData<String> = searchContentLiveData
}
