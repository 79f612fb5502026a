package com.valvoza.xenetwork.exception

import app.network.callback.ErrorMappingObserver

/** A server answer with an error code (ErrorMappingObserver sorts it: busy, api_token invalid, other). */
class ApiException(val code: Int, message: String? = null) : RuntimeException(message) {
    fun isServerBusy() = code == ErrorMappingObserver.ERROR.SERVER_BUSY

    fun isTokenInvalid() = code == ErrorMappingObserver.ERROR.API_TOKEN_INVALID
}
