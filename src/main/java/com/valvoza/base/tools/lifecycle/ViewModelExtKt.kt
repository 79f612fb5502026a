/*
 * Runs a suspend action in the ViewModel's scope and reports its outcome through LiveData.
 */
package com.valvoza.base.tools.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun <T> ViewModel.callAsync(
  data: MutableLiveData<T> = MutableLiveData(),
  action: suspend () -> T
): LiveData<Result<T>> {
  val responseData = MutableLiveData<Result<T>>()
  viewModelScope.launch {
    runCatching {
      action()
    }.also {
      // Failures reach only the returned LiveData; data keeps its previous value.
      responseData.postValue(it)
      if (it.isSuccess) {
        data.postValue(it.getOrNull())
      }
    }
  }
  return responseData
}
