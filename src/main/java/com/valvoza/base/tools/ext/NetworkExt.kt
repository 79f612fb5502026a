package com.valvoza.base.tools.ext

import com.blankj.utilcode.util.NetworkUtils

fun isNetworkConnected() = NetworkUtils.isConnected()

/**
 * Whether stored records may be sent now: only while a network is connected.
 */
fun isAllowed() = isNetworkConnected()
