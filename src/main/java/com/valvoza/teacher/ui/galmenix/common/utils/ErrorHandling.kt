package com.valvoza.teacher.ui.galmenix.common.utils

import app.ext2.toastText
import app.log.logStack
import com.valvoza.base.tools.exception.ErrorToaster

/** Logs a room failure and shows its message. */
fun handleError(error: Throwable) {
    error.logStack()
    toastText(ErrorToaster.message(error))
}

fun Throwable.handleException() = handleError(this)

/** Reports a failure without showing it. */
fun Throwable.reportError() = logStack()
