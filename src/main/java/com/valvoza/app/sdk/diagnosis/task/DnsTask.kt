/*
 * Runs the DNS step of a network check, setting dnsStatus on the shared NetCheckInfo and posting
 * that object when the step starts. The step stops early when netStatus is 3 or HttpDnsService is
 * enabled. Otherwise a positive level decides from httpsResCode alone, and a level of 0 or below
 * resolves dormain on the IO dispatcher and probes the addresses. Success also needs httpsResCode
 * to be 200, so that field must be filled before this task runs.
 */
package com.valvoza.app.sdk.diagnosis.task

import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.core.service.HttpDnsService
import com.valvoza.app.sdk.diagnosis.data.NetCheckInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.InetAddress

/**
 * 网络诊断 - DNS检测任务
 */
class DnsTask(liveData : MutableLiveData<NetCheckInfo?>, val dormain : String, val level: Int) : BaseCheckTask(liveData) {

    override suspend fun startCheck(info: NetCheckInfo?): NetCheckInfo? {
        val netCheckInfo = info
        netCheckInfo?.dnsStatus = 1// 开始检测
        liveData.postValue(netCheckInfo)
        if (netCheckInfo?.netStatus == 3) {// 无网络
            netCheckInfo?.dnsStatus = 3
            return netCheckInfo
        } else if (HttpDnsService.isEnabled()) {
            // 无需解析，直接视为成功
            netCheckInfo?.dnsStatus = 2
            return netCheckInfo
        }

        // A level of 1 gives 2 only when httpsResCode is 200; a level of 2 or higher always gives
        // 3, and no lookup is made.
        if (level > 0) {
            netCheckInfo?.let { http->
               http.dnsStatus = if (level == 1) {
                    if (http.httpsResCode!! == 200) 2 else 3
                } else 3
                return http
            }
            return netCheckInfo
        } else {
            if (withContext(Dispatchers.IO){
                    val hostInfo = NetUtils.getDnsResult(dormain)
                    val inetAddresses : Array<InetAddress> = hostInfo["remoteInet"] as Array<InetAddress>?
                        ?: return@withContext false

                    // The index counts only the addresses kept by the filter. With four usable
                    // results, dns1 to dns3 take the first three probes, and the fourth is probed
                    // but not stored.
                    inetAddresses.filter {
                        !it.hostAddress.isNullOrEmpty() && it.hostAddress != "0"
                    }.forEachIndexed { i, inetAddress ->
                        val canReach = NetUtils.isReachable(inetAddress)
                        if (i == 0) {
                            netCheckInfo?.dns1 = canReach
                        } else if (i == 1) {
                            netCheckInfo?.dns2 = canReach
                        } else if (i == 2) {
                            netCheckInfo?.dns3 = canReach
                        }
                    }
                    netCheckInfo?.let { netCheck ->
                        return@withContext netCheck.dns1 || netCheck.dns2 || netCheck.dns3
                    }
                    // This is reached only when info is null, so a null info always ends in the
                    // else branch below.
                    false
                }) {
                // Reaching an address is not enough on its own; the status still follows
                // httpsResCode.
                netCheckInfo?.let { netCheck ->
                    netCheck.dnsStatus = if (netCheck.httpsResCode == 200) 2 else 3
                }
                return netCheckInfo
            } else {
                netCheckInfo?.dnsStatus = 3
                return netCheckInfo
            }
        }

    }

}
