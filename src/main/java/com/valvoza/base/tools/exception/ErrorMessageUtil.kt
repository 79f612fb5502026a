package com.valvoza.base.tools.exception

import app.ext2.toastText
import app.util.exception.alertMessage
import app.util.exception.friendlyMessage

/** The message an error shows the user, and the toast that shows it. */
object ErrorMessageUtil {
    fun getErrorMessage(exception: Throwable?): String = exception?.let { it.alertMessage() ?: it.friendlyMessage() } ?: ""

    fun getMessage(exception: Throwable?) = getErrorMessage(exception)

    fun message(exception: Throwable?) = getErrorMessage(exception)

    fun showError(exception: Throwable?) = toastText(getErrorMessage(exception))

    fun show(exception: Throwable?) = showError(exception)
}
