/*
 * Stateless singleton usable wherever a () -> Unit action is required.
 */
package com.valvoza.sdk.download

/**
 * DownloadNoOpAction：默认无操作实现。
 */
internal object DownloadNoOpAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
