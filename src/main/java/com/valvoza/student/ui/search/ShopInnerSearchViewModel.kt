package com.valvoza.student.ui.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valvoza.student.ui.search.bean.SearchContentInfo
import com.valvoza.student.ui.search.bean.SearchInfo

/** The shop-inner search page's shared state: the result, the tab to show, a type's reloaded group, the history's refresh. */
class ShopInnerSearchViewModel : ViewModel() {
    val searchContentInfo = MutableLiveData<SearchContentInfo>()
    val currentTabIndex = MutableLiveData<Int>()
    val refreshSearchInfo = MutableLiveData<SearchInfo>()
    val resourceLiveData get() = refreshSearchInfo
    val countLiveData = MutableLiveData<Int>()
    private val historyChange = MutableLiveData<Unit>()

    fun searchContentEvent() = searchContentInfo

    fun clearEvent() = historyChange

    fun getHistoryChangeLiveData() = historyChange
}
