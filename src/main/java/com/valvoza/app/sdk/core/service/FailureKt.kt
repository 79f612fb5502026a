package com.valvoza.app.sdk.core.service

import com.valvoza.base.ui.base.BaseViewModel
import github.library.parser.ExceptionParseMgr
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Sorts a request failure into the view model's failure: error kind, cause and message. */
suspend fun Throwable.toFailure(): BaseViewModel.Failure = suspendCoroutine { continuation ->
    val cause = this
    ExceptionParseMgr.Instance.parse(cause) { error, msg -> continuation.resume(BaseViewModel.Failure(error, cause, msg)) }
}
