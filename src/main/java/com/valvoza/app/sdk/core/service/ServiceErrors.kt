package com.valvoza.app.sdk.core.service

import com.valvoza.merchant.sdk.core.service.net.ValvozaException

/** Errors the server answered with a code of its own: the caller has shown its message, so the flow goes on. */
object ServiceErrors {
    fun isHandled(error: Throwable): Boolean = error is ValvozaException
}
