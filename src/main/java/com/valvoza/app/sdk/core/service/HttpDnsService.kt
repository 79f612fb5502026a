package com.valvoza.app.sdk.core.service

import android.app.Application
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap

/** HTTPDNS switch and host table: hosts resolve through set (or cached) addresses while it is on. */
object HttpDnsService {
    private val hosts = ConcurrentHashMap<String, String>()

    @Volatile
    private var enabled = false

    fun init(app: Application, debug: Boolean) = Unit

    fun isEnabled() = enabled

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    fun isHttpDnsEnable() = enabled

    fun isHttpDnsEnabled() = enabled

    fun setHttpDnsEnable(enable: Boolean) = setEnabled(enable)

    fun getHostIp(host: String?): String? = host?.let { hosts[it] }

    fun setHostIp(host: String?, ip: String) {
        if (host != null) hosts[host] = ip
    }

    /** The host's address: the table's while enabled, else (and on a miss) the system resolver's, which the table then keeps. */
    fun resolve(host: String?): String? {
        if (host.isNullOrEmpty()) return null
        if (enabled) hosts[host]?.let { return it }
        return runCatching { InetAddress.getByName(host).hostAddress }.getOrNull()?.also { if (enabled) hosts[host] = it }
    }

    fun invalidateHost(host: String?) {
        if (host != null) hosts.remove(host)
    }

    fun restart() = hosts.clear()
}
