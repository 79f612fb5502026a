package com.valvoza.base.tools.lifecycle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvoza.base.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Runs block on IO in the view model's scope: its result goes to data, a throw to failure. */
fun <T> ViewModel.io(data: MutableLiveData<T>, failure: MutableLiveData<BaseViewModel.Failure>, block: suspend () -> T) =
    viewModelScope.launch(Dispatchers.IO) {
        runCatching { block() }
            .onSuccess { data.postValue(it) }
            .onFailure { failure.postValue(BaseViewModel.Failure(it, it, it.message ?: "")) }
    }
