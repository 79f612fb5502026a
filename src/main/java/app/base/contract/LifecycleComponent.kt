/*
 * Adds lifecycle-state queries to DefaultLifecycleObserver. The implementer stores an optional
 * LifecycleOwner through setLifecycleOwner, and every query reads the state from that owner.
 */
package app.base.contract

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.lifecycle.ext.isCreated
import app.lifecycle.ext.isInitialized
import app.lifecycle.ext.isResumed
import app.lifecycle.ext.isStarted

interface LifecycleComponent : DefaultLifecycleObserver {

    /** 以下状态判断基于 [lifecycleOwner]，没有 lifecycleOwner 时为 false */
    fun isLifecycleCreated(): Boolean {
        return lifecycleOwner?.isCreated() ?: false
    }

    fun isLifecycleInitialized(): Boolean {
        return lifecycleOwner?.isInitialized() ?: false
    }

    fun isLifecycleResumed(): Boolean {
        return lifecycleOwner?.isResumed() ?: false
    }

    fun isLifecycleStarted(): Boolean {
        return lifecycleOwner?.isStarted() ?: false
    }

    /**
     * The queries read this property on every call, so replacing it through setLifecycleOwner
     * changes their answers immediately.
     */
    val lifecycleOwner: LifecycleOwner?

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?)
}
