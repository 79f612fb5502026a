package com.valvoza.base.tools.network

import com.blankj.utilcode.util.NetworkUtils

/** Whether the device has a network connection now. */
object NetworkChecker {
    fun isUnavailable(): Boolean = !NetworkUtils.isConnected()
}
