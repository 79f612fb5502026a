package com.valvoza.base.tools.livedata

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * A main-thread handler whose pending work is dropped when its owner is destroyed
 * (called through LifecycleHandler_LifecycleAdapter).
 */
class LifecycleHandler(private val owner: LifecycleOwner) : Handler(Looper.getMainLooper()), LifecycleObserver {
    init {
        owner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        removeCallbacksAndMessages(null)
        owner.lifecycle.removeObserver(this)
    }
}
