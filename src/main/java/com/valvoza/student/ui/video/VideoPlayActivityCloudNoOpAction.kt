/*
 * Stateless singleton callback that does nothing when invoked.
 */
package com.valvoza.student.ui.video

/**
 * VideoPlayActivity 的云端无操作
 */
internal object VideoPlayActivityCloudNoOpAction : () -> Unit {
    override fun invoke() {}
}
