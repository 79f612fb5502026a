package com.valvoza.student.ui.messagecenter.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Keywords handed to the search page: one picked from the history is searched at once, a submitted one after the network check. */
class MessageSearchViewModel : ViewModel() {
    private val keyword = MutableLiveData<String>()
    private val submitKeyword = MutableLiveData<String>()

    fun keywordLiveData() = keyword

    fun submitKeywordLiveData() = submitKeyword

    fun getSearchLiveData(): LiveData<String> = keyword

    fun getSubmitSearchLiveData(): LiveData<String> = submitKeyword
}
