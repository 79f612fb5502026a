/*
 * Reads network facts for the check screens from ConnectivityManager, WifiManager and
 * TelephonyManager. Most reads are wrapped in runCatching, so a missing service, permission or
 * network gives a fallback value (false, null, 0 or empty) instead of throwing.
 */
package com.valvoza.app.sdk.diagnosis.task

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import java.net.InetAddress

/** 网络诊断 - the device's network facts, read from the platform's services. */
@SuppressLint("MissingPermission")
object NetUtils {
    private fun connectivity(context: Context) = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Returns null when there is no active network or the lookup throws.
     */
    private fun capabilities(context: Context): NetworkCapabilities? = runCatching {
        connectivity(context).run { getNetworkCapabilities(activeNetwork) }
    }.getOrNull()

    fun isNetworkConnected(context: Context): Boolean = runCatching { connectivity(context).activeNetworkInfo?.isConnected == true }.getOrDefault(false)

    /**
     * Transports are checked in the order Wi-Fi, cellular, Ethernet. A network with none of these
     * falls back to the legacy type name in upper case, then to "UNKNOWN".
     */
    fun getNetType(context: Context): String {
        if (!isNetworkConnected(context)) return "NONE"
        val caps = capabilities(context)
        return when {
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "WIFI"
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "MOBILE"
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> "ETHERNET"
            else -> connectivity(context).activeNetworkInfo?.typeName?.uppercase() ?: "UNKNOWN"
        }
    }

    /**
     * Each DNS server becomes its host address string. No active network or no link properties
     * gives an empty array.
     */
    fun getLocalDns(context: Context): Array<String?> = runCatching {
        connectivity(context).run { getLinkProperties(activeNetwork) }?.dnsServers?.map { it.hostAddress }?.toTypedArray()
    }.getOrNull() ?: emptyArray()

    fun getGateway(context: Context): String? = runCatching {
        val gateway = (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).dhcpInfo.gateway
        "${gateway and 0xff}.${gateway shr 8 and 0xff}.${gateway shr 16 and 0xff}.${gateway shr 24 and 0xff}"
    }.getOrNull()

    /**
     * rssi is in dBm. A failed read also gives 0, which a caller cannot tell apart from a real
     * reading.
     */
    fun getWifiSignal(context: Context): Int = runCatching {
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo.rssi
    }.getOrDefault(0)

    /**
     * level is the platform's 0–4 bar scale. A null signal strength or a failed read gives 0.
     */
    fun getMobileSignal(context: Context): Int = runCatching {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).signalStrength?.level ?: 0
    }.getOrDefault(0)

    /** "remoteInet" holds the domain's addresses (absent when it does not resolve), "useTime" the lookup's milliseconds. */
    fun getDnsResult(domain: String?): Map<String, Any> {
        // The clock wraps only the lookup, so a failed resolution still records how long it took.
        val start = System.currentTimeMillis()
        val result = HashMap<String, Any>()
        runCatching { InetAddress.getAllByName(domain) }.getOrNull()?.let { result["remoteInet"] = it }
        result["useTime"] = System.currentTimeMillis() - start
        return result
    }

    /**
     * Waits up to 3000 ms, and any exception counts as unreachable.
     */
    fun isReachable(address: InetAddress): Boolean = runCatching { address.isReachable(3000) }.getOrDefault(false)
}
