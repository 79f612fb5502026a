/*
 * Builds service proxies by handing off to ServiceFactory, using its base URL by default. Also
 * holds one request-error listener, which only setOnRequestErrorListener can replace.
 */
package com.valvoza.base.net

import app.net.ServiceFactory
import okhttp3.Request

/** Retrofit services over the app's one client (app.net.ServiceFactory). */
object ApiFactory {
    var onRequestError: ((Request, Exception) -> Unit)? = null
        private set

    fun <T> create(service: Class<T>, baseUrl: String = ServiceFactory.baseUrl()): T = ServiceFactory.create(service, baseUrl)

    fun <T> createService(service: Class<T>, baseUrl: String = ServiceFactory.baseUrl()): T = create(service, baseUrl)

    fun setOnRequestErrorListener(listener: (Request, Exception) -> Unit) {
        onRequestError = listener
    }
}
