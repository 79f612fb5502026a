/*
 * Reports a discover search failure on the main dispatcher: ExceptionParseMgr splits the throwable
 * into an error and a message, which reach onFailure wrapped in BaseViewModel.Failure when it is
 * non-null.
 */
package com.valvoza.student.ui.search.presenter

import com.valvoza.base.ui.base.BaseViewModel
import github.library.parser.ExceptionParseMgr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 发现页搜索，内容失败
 */
internal suspend fun notifyDiscoverSearchFailure(
    onFailure: ((BaseViewModel.Failure) -> Unit)?,
    e: Throwable
) {
    withContext(Dispatchers.Main) {
        ExceptionParseMgr.Instance.parse(e) { error, message ->
            onFailure?.invoke(BaseViewModel.Failure(error, e, message))
        }
    }
}
