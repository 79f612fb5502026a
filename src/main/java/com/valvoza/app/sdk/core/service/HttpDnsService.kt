package com.valvoza.app.sdk.core.service

/** Whether requests resolve hosts through HTTP DNS; there is no HTTP DNS resolver here, so hosts resolve by the system. */
object HttpDnsService {
    private var enabled = false

    fun isEnabled() = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isHttpDnsEnable() = enabled

    fun setHttpDnsEnable(enable: Boolean) = setEnabled(enable)

    fun isHttpDnsEnabled() = enabled

    private val mockIps = mutableMapOf<String, String>()

    /** The address set for [host] by [setHostIp], else null. */
    fun getHostIp(host: String): String? = mockIps[host]

    fun setHostIp(host: String, ip: String) {
        mockIps[host] = ip
    }
}
