/*
 * Adds an app_id cookie header to each request when the session has a non-blank app id, and
 * otherwise passes the request on unchanged.
 */
package com.valvoza.merchant.app

import app.session.SessionConfig
import app.text.strings.nonBlankOrNull
import okhttp3.Interceptor
import okhttp3.Response

object CookieInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val domainBuilder = original.newBuilder()
            .apply {
                val appId = SessionConfig.app_id.invoke().nonBlankOrNull()
                if (appId != null){
                    // addHeader keeps any cookie header already present rather than replacing it.
                    addHeader("cookie", "app_id=$appId")
                }
            }
        return chain.proceed(domainBuilder.build())
    }
}
