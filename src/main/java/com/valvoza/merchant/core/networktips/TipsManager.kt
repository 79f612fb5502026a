/*
 * Warns the user at most once per process when the network goes offline. observeNetworkState
 * checks connectivity on the main thread for the immediate case, then attaches a lifecycle
 * observer that listens for network changes between the activity's create and destroy. Both paths
 * go through showTips, whose atomic flag lets only the first call show the dialog.
 */
package com.valvoza.merchant.core.networktips

import android.annotation.SuppressLint
import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.NetworkUtils
import com.valvoza.base.tools.coroutine.launchWithContext
import com.valvoza.merchant.core.ext.showConfirmDialog
import kotlinx.coroutines.Dispatchers
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

object TipsManager {

    // The tips dialog is shown at most once
    private val shownFlag = AtomicBoolean(true)

    @SuppressLint("MissingPermission")
    fun observeNetworkState(activity: ComponentActivity, showTipsIfOffline: Boolean) {
        activity.launchWithContext(Dispatchers.Main) {
            if (!NetworkUtils.isConnected()) {
                if (showTipsIfOffline) {
                    showTips(activity)
                }
            }
        }
        // Lifecycle replays ON_CREATE to an observer added late, so the listener is registered
        // even if the activity has already started. Each call adds another observer.
        activity.lifecycle.addObserver(NetworkStateObserver(activity))
    }

    fun showTips(context: Activity) {
        if (shownFlag.getAndSet(false)) {
            context.showConfirmDialog(
                "提示",
                "网络断开后学习进度无法记录和同步",
                btnText = "我知道了"
            ) {

            }
        }
    }

    @SuppressLint("MissingPermission")
    class NetworkStateObserver(activity: Activity) : DefaultLifecycleObserver,
        NetworkUtils.OnNetworkStatusChangedListener {

        /**
         * Weak so the listener does not keep a destroyed activity alive. If the activity has been
         * collected, a disconnect shows nothing.
         */
        private val activityRef = WeakReference(activity)

        override fun onCreate(owner: LifecycleOwner) {
            NetworkUtils.registerNetworkStatusChangedListener(this)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            NetworkUtils.unregisterNetworkStatusChangedListener(this)
        }

        override fun onDisconnected() {
            activityRef.get()?.let {
                showTips(it)
            }
        }

        override fun onConnected(type: NetworkUtils.NetworkType?) {
        }

    }
}
