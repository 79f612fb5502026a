/*
 * Turns the utility library's network status callbacks into one (connected, type) callback tied to
 * a lifecycle owner. The constructor registers the listener at once, and the owner's ON_DESTROY
 * event unregisters it. A connect event carries a type mapped from the library's enum, while a
 * disconnect always reports NONE.
 */
package com.valvoza.base.monitor

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.NetworkUtils
import lib.netstate.NetworkType

/**
 * Hands [connect] each connect/disconnect while [owner] lives: a change of the network, not the state at
 * registration.
 */
class NetworkMonitor(owner: LifecycleOwner, context: Context?, connect: (Boolean, NetworkType) -> Unit) {
    private val listener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onConnected(networkType: NetworkUtils.NetworkType?) = connect(true, typeOf(networkType))
        override fun onDisconnected() = connect(false, NetworkType.NONE)
    }

    init {
        NetworkUtils.registerNetworkStatusChangedListener(listener)
        // Removal waits for ON_DESTROY, so events that arrive after the owner stops but before it
        // is destroyed still reach connect.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) NetworkUtils.unregisterNetworkStatusChangedListener(listener)
        })
    }

    /**
     * Every cellular generation maps to MOBILE, and null or any other library value maps to
     * UNKNOWN.
     */
    private fun typeOf(type: NetworkUtils.NetworkType?) = when (type) {
        NetworkUtils.NetworkType.NETWORK_WIFI -> NetworkType.WIFI
        NetworkUtils.NetworkType.NETWORK_ETHERNET -> NetworkType.ETHERNET
        NetworkUtils.NetworkType.NETWORK_5G, NetworkUtils.NetworkType.NETWORK_4G,
        NetworkUtils.NetworkType.NETWORK_3G, NetworkUtils.NetworkType.NETWORK_2G -> NetworkType.MOBILE
        NetworkUtils.NetworkType.NETWORK_NO -> NetworkType.NONE
        else -> NetworkType.UNKNOWN
    }
}
