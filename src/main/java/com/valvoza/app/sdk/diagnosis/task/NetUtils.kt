package com.valvoza.app.sdk.diagnosis.task

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import java.net.InetAddress

/** What the network check reads from the device: connection type, DNS servers, gateway, signal, reachability. */
internal object NetUtils {

    private fun connectivity(context: Context) = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun isNetworkConnected(context: Context): Boolean =
        connectivity(context).activeNetworkInfo?.isConnected == true

    /** "WIFI", "MOBILE", "ETHERNET", or "NONE". */
    fun getNetType(context: Context): String {
        val caps = connectivity(context).let { it.getNetworkCapabilities(it.activeNetwork) } ?: return "NONE"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "NONE"
        }
    }

    fun getLocalDns(context: Context): Array<String?> {
        val cm = connectivity(context)
        val dns = cm.getLinkProperties(cm.activeNetwork)?.dnsServers ?: emptyList()
        return dns.map { it.hostAddress }.toTypedArray()
    }

    @Suppress("DEPRECATION")
    fun getGateway(context: Context): String? {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return null
        val ip = wifi.dhcpInfo?.gateway ?: return null
        return "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
    }

    @Suppress("DEPRECATION")
    fun getWifiSignal(context: Context): Int =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.connectionInfo?.rssi ?: 0

    /** No signal reading is taken off the telephony service here. */
    fun getMobileSignal(context: Context): Int = 0

    /** "remoteInet": the addresses [domain] resolves to (absent when it does not resolve). */
    fun getDnsResult(domain: String): Map<String, Any> =
        runCatching { mapOf<String, Any>("remoteInet" to InetAddress.getAllByName(domain)) }.getOrDefault(emptyMap())

    fun isReachable(address: InetAddress): Boolean = runCatching { address.isReachable(3000) }.getOrDefault(false)
}
