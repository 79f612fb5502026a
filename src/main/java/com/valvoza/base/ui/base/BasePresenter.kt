package com.valvoza.base.ui.base

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BasePresenter : BaseViewModel() {
    /** Background work in the presenter's scope; it reports through LiveData's postValue. */
    fun launchTask(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(Dispatchers.IO, block = block)
}
