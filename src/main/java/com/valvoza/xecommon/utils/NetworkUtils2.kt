/*
 * Checks the active network through ConnectivityManager, and a missing service or no active
 * network both give false; isNetworkConnected only delegates.
 */
package com.valvoza.xecommon.utils

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device has a connected network. */
object NetworkUtils2 {
    fun isConnected(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.activeNetworkInfo?.isConnected == true

    fun isNetworkConnected(context: Context): Boolean = isConnected(context)
}
