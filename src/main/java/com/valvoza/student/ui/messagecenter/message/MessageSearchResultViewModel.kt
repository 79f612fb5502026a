package com.valvoza.student.ui.messagecenter.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The result pages' state: the chosen page (-1 before any) and the input reset, on which the history reloads. */
class MessageSearchResultViewModel : ViewModel() {
    val resetLiveData = MutableLiveData<Unit>()
    private var page = -1

    fun historyChanged(): LiveData<Unit> = resetLiveData

    fun selectedPage() = page

    fun selectPage(position: Int) {
        page = position
    }
}
