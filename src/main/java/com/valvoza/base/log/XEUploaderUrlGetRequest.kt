/*
 * Runs a blocking GET on the given URL and returns the body text. Any thrown failure, including a
 * malformed URL, yields null without logging.
 */
package com.valvoza.base.log

import okhttp3.Request

internal suspend fun XEUploader.urlGetRequest(url: String): String? {
    val runCatching: Result<String?> = runCatching {
        val request: Request = okhttp3.Request.Builder().url(url).build()
        return@runCatching client.newCall(request).execute().use {
            return@use it.body()?.string()
        }
    }
    return runCatching.getOrNull()
}
