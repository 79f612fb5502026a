/*
 * Holds the shared friendly-message providers and the default fallback text.
 */
package com.valvoza.base.tools.exception

object XEExceptions {
    val friendlyMessageProviders = mutableListOf<(Throwable) -> String?>()
    var defaultFriendlyMessage = "网络异常，请稍后重试"
}
