package com.valvoza.teacher.ui.galmenix.meeting.controllers

import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException

fun reportInviteFailure(onFailure: (Int, String) -> Unit, t: Throwable) {
    val failure = t as? BaseViewModel.Failure
    // Prefer the exception wrapped by the failure, then the throwable itself
    val valvozaException = failure?.exception as? ValvozaException ?: t as? ValvozaException
    // Defaults to -1 when no ValvozaException is found.
    val code = valvozaException?.code ?: -1
    val error = valvozaException?.errorMessage()
    // Falls back from errorMessage to failure content, then throwable message, then empty string.
    onFailure(code, error ?: (failure?.content ?: t.message ?: ""))
}
