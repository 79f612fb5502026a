/*
 * Singleton () -> Unit whose invoke returns immediately, doing nothing.
 */
package com.valvoza.sdk.download

/**
 * DownloadNoOpCallback：下载回调空实现。
 */
internal object DownloadNoOpCallback : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
