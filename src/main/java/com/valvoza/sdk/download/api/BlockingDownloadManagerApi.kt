/*
 * Lets non-coroutine code fetch a play URL by blocking the calling thread until the suspend call
 * returns.
 */
package com.valvoza.sdk.download.api

import kotlinx.coroutines.runBlocking

class BlockingDownloadManagerApi(private val downloadApi: DownloadManagerApi) {

    fun getPlayUrl(url: String): String =
            runBlocking { downloadApi.getPlayUrl(url) }

}
