/*
 * Reports app background and foreground switches to one callback while its lifecycle owner is
 * alive. observe attaches to the owner's lifecycle. onCreate then registers the app status
 * listener, and onDestroy removes both the lifecycle observer and that listener. setMonitoring can
 * mute the callback at any time without unregistering anything.
 */
package com.valvoza.teacher.ui.torvotra.board

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils

/**
 * 直播当前各种状态监测器
 */
class LiveStateMonitor: DefaultLifecycleObserver {

    private var context: Context? = null
    private var backgroundCallback: ((Boolean) -> Unit)? = null
    private var enabled = true
    private var monitoring = true
    private lateinit var lifecycleOwner: LifecycleOwner

    fun observe(lifecycleOwner:LifecycleOwner, background: (Boolean) -> Unit) {
        // The owner must also be a Context, such as an Activity; any other owner fails this cast
        // with a ClassCastException.
        context = lifecycleOwner as Context
        this.lifecycleOwner = lifecycleOwner as LifecycleOwner
        // An owner already past CREATED replays onCreate to a newly added observer, so the
        // listener is registered even when observe is called late.
        lifecycleOwner.lifecycle.addObserver(this)
        backgroundCallback = background
    }

    /**
     * 对外公开接口
     * 是否监听
     */
    fun setMonitoring(monitoring: Boolean) {
        this.monitoring = monitoring
    }

    /**
     * App前后台监听
     */
    private val activityListener: Utils.OnAppStatusChangedListener = object : Utils.OnAppStatusChangedListener {
        override fun onBackground(activity: Activity?) {
            // true means the app went to the background. The monitoring flag only gates delivery;
            // the listener itself stays registered.
            if (monitoring) backgroundCallback?.invoke(true)
        }

        override fun onForeground(activity: Activity?) {
            if (monitoring) backgroundCallback?.invoke(false)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        if (enabled) AppUtils.registerAppStatusChangedListener(activityListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        lifecycleOwner.lifecycle.removeObserver(this)
        if (enabled) AppUtils.unregisterAppStatusChangedListener(activityListener)
    }
}
