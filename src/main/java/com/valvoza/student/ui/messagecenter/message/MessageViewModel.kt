package com.valvoza.student.ui.messagecenter.message

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The message search's results, shared by the search page and its two result pages. */
class MessageViewModel : ViewModel() {
    /** Shop and course groups: the 订阅 page. */
    val subscriptData = MutableLiveData<MessageSearchResult>()

    /** Discovered courses: the 发现 page. */
    val searchResult = MutableLiveData<MessageSearchResult>()

    fun getResultLiveData() = subscriptData

    fun getInputResultLiveData() = searchResult
}
