/*
 * Turns messages and errors into user-facing text. Every message-taking method ends in
 * showMessage, which is declared to return Nothing, so none of them returns normally. The
 * error-taking methods prefer an error's alert message and fall back to its friendly one.
 */
package com.valvoza.base.tools.exception

import app.util.exception.alertMessage
import app.util.exception.friendlyMessage
import app.util.exception.showMessage

object ErrorToaster {
    fun show(message: String): Nothing = showMessage(message)
    fun showError(message: String): Nothing = show(message)
    fun raise(message: String): Nothing = show(message)
    fun fail(message: String): Nothing = show(message)
    fun throwError(message: String): Nothing = show(message)
    fun toast(message: String): Nothing = show(message)
    fun exception(message: String): Nothing = show(message)
    fun message(error: Throwable): String = error.alertMessage() ?: error.friendlyMessage()
    fun toMessage(error: Throwable) = message(error)
    fun describe(error: Throwable) = message(error)
    fun errorMessage(error: Throwable) = message(error)
}

fun String.exception(): Nothing = ErrorToaster.exception(this)

fun toastThrowError(message: String): Nothing = ErrorToaster.show(message)
