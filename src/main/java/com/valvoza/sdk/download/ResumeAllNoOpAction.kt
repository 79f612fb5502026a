/*
 * Singleton () -> Unit; calling it has no effect and returns Unit.
 */
package com.valvoza.sdk.download

/**
 * ResumeAllNoOpAction：恢复全部任务的空实现。
 */
internal object ResumeAllNoOpAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
