package com.valvoza.base.tools.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.NetworkUtils

fun isNetworkConnected() = NetworkUtils.isConnected()

/**
 * Whether stored records may be sent now: only while a network is connected.
 */
fun isAllowed() = isNetworkConnected()

/** [observer] hears the current state now, then each connect/disconnect while [this] lives. */
fun LifecycleOwner.addNetObserver(observer: (Boolean, NetworkUtils.NetworkType?) -> Unit) {
    val listener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onConnected(networkType: NetworkUtils.NetworkType?) = observer(true, networkType)
        override fun onDisconnected() = observer(false, null)
    }
    observer(isNetworkConnected(), null)
    NetworkUtils.registerNetworkStatusChangedListener(listener)
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) NetworkUtils.unregisterNetworkStatusChangedListener(listener)
    })
}
