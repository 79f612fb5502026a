/*
 * Cancels a job when its owner's lifecycle emits cancelEvent (ON_DESTROY unless given), then stops
 * observing. bindToLifecycle registers it. If the job is already cancelled by then, nothing
 * happens and the observer stays attached.
 */
package com.valvoza.base.tools.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/**
 * 协程生命周期管理
 */
open class LifecycleCoroutineListener(
    private val lifecycleOwner: LifecycleOwner,
    private val job: Job,
    private val cancelEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == cancelEvent && !job.isCancelled) {
            job.cancel()
            lifecycleOwner.lifecycle.removeObserver(this)
        }
    }

}
