/*
 * Extension helpers that build interceptors for an InterceptorRegistry from plain lambdas. Every
 * helper ends in intercept, which wraps the lambda in an Interceptor2. When the lambda yields
 * null, intercept passes the request on with chain.proceed. The condition helpers match a request
 * by URL text, parsed Uri or host, and answer a match with a fixed WebResponse.
 */
package com.valvoza.student.ui.webshop.intercept

import android.net.Uri

/**
 * On a match, the optional callback runs before WebResponse(true) is returned. Any other request
 * goes on down the chain.
 */
fun InterceptorRegistry.interceptIf(onIntercepted: ((WebRequest) -> Unit)? = null, condition:(WebRequest) -> Boolean)
  = intercept { request, chain ->
    if (condition(request)) {
      onIntercepted?.invoke(request)
      WebResponse(true)
    } else {
      chain.proceed(request)
    }
  }

/**
 * Works like interceptIf, but a match returns WebResponse(false).
 */
fun InterceptorRegistry.doNotInterceptIf(onIntercepted: ((WebRequest) -> Unit)? = null, condition:(WebRequest) -> Boolean)
  = intercept { request, chain ->
    if (condition(request)) {
      onIntercepted?.invoke(request)
      WebResponse(false)
    } else {
      chain.proceed(request)
    }
  }

fun InterceptorRegistry.interceptIfUrlContains(urlContains:String,onIntercepted: ((WebRequest) -> Unit)? = null) =
  interceptIf(onIntercepted) { it.url.contains(urlContains) }

fun InterceptorRegistry.interceptIfInitialUrlContains(initialUrlContains:String,onIntercepted: ((WebRequest) -> Unit)? = null) =
  interceptIf(onIntercepted) { it.initialUrl.contains(initialUrlContains) }

/**
 * A request with no parsed uri never matches.
 */
fun InterceptorRegistry.interceptIfUri(onIntercepted: ((WebRequest) -> Unit)? = null, condition:(Uri) -> Boolean) =
  interceptIf(onIntercepted) { it.uri?.let(condition) ?: false }

/**
 * A Uri without a host counts as no match, and the condition is not called.
 */
fun InterceptorRegistry.interceptIfHost(onIntercepted: ((WebRequest) -> Unit)? = null, condition:(String) -> Boolean) =
  interceptIfUri(onIntercepted) { condition(it.host ?: return@interceptIfUri false) }

/**
 * When interceptor returns null, the lambda returns null, so intercept falls back to
 * chain.proceed.
 */
fun InterceptorRegistry.simpleIntercept(interceptor:(url:String,initialUrl:String,referrer:String,WebRequest) -> Boolean?) =
  intercept{ re, _ -> WebResponse(interceptor(re.url, re.initialUrl, re.referrer, re) ?: return@intercept null) }

fun InterceptorRegistry.intercept(interceptor:(WebRequest,Chain) -> WebResponse?) {
  addInterceptor(object: Interceptor2 {
    override fun intercept(request: WebRequest, chain: Chain): WebResponse {
      return interceptor(request, chain) ?: chain.proceed(request)
    }
  })
}
