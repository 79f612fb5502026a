package com.valvoza.base.tools.network

/** Whether the device has a network connection now. */
object NetworkUtils {
    fun isOffline(): Boolean = !com.blankj.utilcode.util.NetworkUtils.isConnected()

    fun isNetworkUnavailable(): Boolean = isOffline()

    fun isNetworkAvailable(): Boolean = !isOffline()
}
