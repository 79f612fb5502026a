/*
 * Turns a thrown exception into a BaseViewModel.Failure: ExceptionParseMgr yields an error and
 * message, which reportFailure wraps with the exception for the optional callback.
 */
package com.valvoza.student.ui.search.presenter

import com.valvoza.base.ui.base.BaseViewModel
import github.library.parser.ExceptionParseMgr

internal suspend fun courseSearchFailureLambda(
        exception: Throwable,
        onError: ((BaseViewModel.Failure) -> Unit)?
) {
    ExceptionParseMgr.Instance.parse(exception) { error, message ->
        reportFailure(onError, exception, error, message)
    }
}

private fun reportFailure(
        onError: ((BaseViewModel.Failure) -> Unit)?,
        exception: Throwable,
        error: github.library.utils.Error,
        message: String
) {
    // With a null onError the failure is dropped.
    onError?.invoke(BaseViewModel.Failure(error, exception, message))
}
