package com.valvoza.base.tools.ext

import com.blankj.utilcode.util.NetworkUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun isNetworkConnected() = NetworkUtils.isConnected()

/**
 * Whether stored records may be sent now: only while a network is connected.
 */
fun isAllowed() = isNetworkConnected()

/**
 * Calls [onChange] on each connect or disconnect until the owner is destroyed.
 */
fun LifecycleOwner.observeNetwork(onChange: (isConnect: Boolean, type: NetworkUtils.NetworkType?) -> Unit) {
    val listener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onDisconnected() = onChange(false, null)

        override fun onConnected(networkType: NetworkUtils.NetworkType?) = onChange(true, networkType)
    }
    NetworkUtils.registerNetworkStatusChangedListener(listener)
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = NetworkUtils.unregisterNetworkStatusChangedListener(listener)
    })
}
