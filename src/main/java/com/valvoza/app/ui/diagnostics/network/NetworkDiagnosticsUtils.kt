/*
 * Gathers network diagnostics for the app: a JSON snapshot of connectivity, ping and DNS
 * availability, proxy and VPN state, local IP and DNS servers, plus host resolution and ping
 * checks. Each snapshot field goes through invokeSafely, so one failing probe yields the string
 * "error" instead of aborting the whole object. Host checks share resolveHost, which maps blank
 * names and lookup failures to null. resolveHostAddress and pingHost build on it, and
 * assertHostReachable chains them, resolving first and then pinging the resolved IP.
 */
package com.valvoza.app.ui.diagnostics.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.blankj.utilcode.util.NetworkUtils
import app.storage.AppContextHolder
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.cmd.ShellUtils
import com.valvoza.base.tools.exception.ErrorToaster
import app.text.strings.isNotNullOrEmpty
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import fairy.easy.httpmodel.util.Dns
import fairy.easy.httpmodel.util.Net
import org.json.JSONObject
import java.net.InetAddress

/**
 * 网络诊断工具类。
 *
 * 提供网络状态采集、主机解析、代理与 VPN 状态检查、ping 联通性验证。
 */
object NetworkDiagnosticsUtils {

    /** ConnectivityManager 实例。 */
    private val connectivityManager: ConnectivityManager
        get() = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** 应用级 Context。 */
    private val appContext: Context
        get() = AppContextHolder.getContext()

    /**
     * 安全解析主机名为 IP 地址，捕获异常并记录日志。
     *
     * @param host 主机名或域名
     * @return 解析成功返回 [InetAddress]，失败返回 null
     */
    private fun resolveHost(host: String): InetAddress? {
        // Blank names return null at once, with no lookup and no log entry.
        if (host.isBlank()) return null
        // Lookup exceptions, such as an unknown host, are logged and turned into null, so callers
        // only need a null check.
        return runCatching { InetAddress.getByName(host) }
            .onFailure(Logger::error)
            .getOrNull()
    }

    //------------------------------------诊断方法------------------------------------------
    /** 执行采集项，出现异常时返回 "error"。 */
    private fun invokeSafely(block: () -> Any?): Any? {
        // Any Throwable from the probe is absorbed, so a JSON field may hold a Boolean, a network
        // type, a String or the string "error".
        return runCatching { block() }.getOrElse { "error" }
    }

    /**
     * 采集各项网络状态，组装为 JSON。
     */
    fun collectNetworkStats(): JSONObject {
        return JsonParams.jsonObjectOf(
            "isConnected" to invokeSafely(NetworkUtils::isConnected),
            "isMobileData" to invokeSafely(NetworkUtils::isMobileData),
            "networkType" to invokeSafely(NetworkUtils::getNetworkType),
            "wifiLevel" to invokeSafely { Net.calculateSignalLevel(Net.getWifiRssi(appContext)) },
            "isPingAvailable" to invokeSafely(NetworkUtils::isAvailableByPing),
            "isDnsAvailable" to invokeSafely(NetworkUtils::isAvailableByDns),
            "isUseProxy" to invokeSafely(::isProxyConfigured),
            "isUseVPN" to invokeSafely(::isVpnActive),
            "ip" to invokeSafely { NetworkUtils.getIPAddress(true) },
            "dns" to invokeSafely { Dns.readDnsServers(appContext).joinToString(";") },
        )
    }

    /**
     * 解析主机并返回 IP 地址字符串。
     *
     * @param host 主机名或域名
     * @return IP 字符串，解析失败返回 null
     */
    fun resolveHostAddress(host: String): String? {
        return resolveHost(host)?.hostAddress?.let { StringUtils.normalize(it) }
    }

    /**
     * 检查系统代理是否已配置。
     */
    fun isProxyConfigured(): Boolean {
        val proxyHost = System.getProperty("http.proxyHost")
        // A missing or non-numeric port becomes -1 and fails the check below; for example, a set
        // host with port "abc" gives false.
        val proxyPort = System.getProperty("http.proxyPort")?.toIntOrNull() ?: -1
        return proxyHost.isNotNullOrEmpty() && proxyPort >= 0
    }

    /**
     * 检查当前是否有 VPN 网络连接。
     */
    fun isVpnActive(): Boolean {
        // Any exception during the scan counts as no VPN.
        return runCatching {
            val manager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // Without a ConnectivityManager no network can be inspected, so the answer is false.
            val networks = manager?.allNetworks ?: return false
            networks.any { network ->
                manager.getNetworkCapabilities(network)
                    ?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
            }
        }.getOrDefault(false)
    }

    /**
     * 通过系统 ping 命令验证主机联通性。
     *
     * @param url 目标 IP 或域名
     * @param count ping 次数，默认 1
     * @return ping 成功返回 true
     */
    fun pingHost(url: String, count: Int = 1): Boolean {
        // The resolved address is pinged rather than the name, so an unresolvable host returns
        // false before any shell command runs.
        val address = resolveHost(url)?.hostAddress ?: return false
        // With the default count the command is "ping -c 1 <address>".
        return ShellUtils.isSuccess(ShellUtils.execCmd("ping -c $count $address", true))
    }

    /**
     * 解析主机 IP 并 ping，任一步失败时抛出错误。
     */
    fun assertHostReachable(host: String){
        val ip = resolveHostAddress(host)
        if(ip == null){
            ErrorToaster.fail("无法获取${host}的IP地址")
        }
        // ip is used as non-null here, so ErrorToaster.fail cannot return normally, and a failed
        // lookup never reaches the ping.
        if(!pingHost(ip)){
            ErrorToaster.fail("ping ${ip} 失败")
        }
    }
}
