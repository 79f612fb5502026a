package com.valvoza.base.tools.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs [onDestroy] once, when its owner is destroyed.
 */
class LifecycleOwnerDestroyTrigger(owner: LifecycleOwner, private val onDestroy: () -> Unit) : LifecycleEventObserver {
    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
            onDestroy()
        }
    }
}
