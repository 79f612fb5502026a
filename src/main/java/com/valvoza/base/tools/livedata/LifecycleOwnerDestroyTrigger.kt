package com.valvoza.base.tools.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * Runs its action once, when its owner is destroyed (called through
 * LifecycleOwnerDestroyTrigger_LifecycleAdapter).
 */
class LifecycleOwnerDestroyTrigger(private val owner: LifecycleOwner, private val action: () -> Unit) : LifecycleObserver {
    init {
        owner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        owner.lifecycle.removeObserver(this)
        action()
    }
}
