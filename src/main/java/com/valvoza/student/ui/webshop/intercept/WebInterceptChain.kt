package com.valvoza.student.ui.webshop.intercept

import android.net.Uri

/** A link the web page is about to open: the link, the page's first link and the page it came from. */
class WebRequest(val url: String, val initialUrl: String, val referrer: String) {
  val uri: Uri? get() = runCatching { Uri.parse(url) }.getOrNull()
}

/** [intercepted]: the app handled the link, so the web page does not open it. */
class WebResponse(val intercepted: Boolean)

/** The rest of the interceptors after the current one. */
interface Chain {
  fun proceed(request: WebRequest): WebResponse
}

interface Interceptor2 {
  fun intercept(request: WebRequest, chain: Chain): WebResponse
}

/** The interceptors in the order they were added. */
open class InterceptorRegistry {
  val interceptors = mutableListOf<Interceptor2>()

  fun addInterceptor(interceptor: Interceptor2) {
    interceptors += interceptor
  }
}
