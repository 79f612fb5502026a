/*
 * Forwards app foreground and background changes to a callback for as long as a lifecycle owner
 * lives. observe stores the owner and callback and adds this object as the owner's lifecycle
 * observer. onCreate then registers statusListener with AppUtils, and onDestroy unregisters it and
 * detaches from the lifecycle. The listener passes true on background and false on foreground, but
 * only while enabled is true.
 */
package com.valvoza.student.ui.bigclass.board

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils

class LiveStateMonitor : DefaultLifecycleObserver {
    private lateinit var lifecycleOwner: LifecycleOwner
    private var context: Context? = null
    // Receives true when the app moves to the background, false when it comes back
    private var background: ((Boolean) -> Unit)? = null
    private var available: Boolean = true
    private var enabled: Boolean = true
    /**
     * Each event is dropped silently while enabled is false, so it is never replayed when
     * forwarding is switched back on.
     */
    private val statusListener = object : Utils.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity?) {
            if (enabled)
                background?.invoke(false)
        }

        override fun onBackground(activity: Activity?) {
            if (enabled)
                background?.invoke(true)
        }
    }

    fun observe(lifecycleOwner: LifecycleOwner, background: (Boolean) -> Unit) {
        // The owner must itself be a Context, such as an Activity; any other owner makes this cast
        // throw.
        context = lifecycleOwner as Context
        this.lifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(this)
        this.background = background
    }

    /**
     * Only gates forwarding; the listener stays registered with AppUtils.
     */
    fun setEnable(isEnable: Boolean) {
        enabled = isEnable
    }

    override fun onCreate(owner: LifecycleOwner) {
        if (available)
            AppUtils.registerAppStatusChangedListener(statusListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Removing the observer here keeps this object from outliving the owner's lifecycle.
        lifecycleOwner.lifecycle.removeObserver(this)
        if (available)
            AppUtils.unregisterAppStatusChangedListener(statusListener)
    }


}
