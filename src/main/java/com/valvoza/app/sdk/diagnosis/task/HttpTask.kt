/*
 * Checks whether traffic to url would go through a proxy. It posts a running state first, then
 * returns the info with the outcome set.
 */
package com.valvoza.app.sdk.diagnosis.task

import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.diagnosis.data.NetCheckInfo
import java.net.Proxy
import java.net.ProxySelector
import java.net.URI

/**
 * 网络诊断 - 代理检测任务: the server's address must go out directly, through no proxy.
 */
class HttpTask(liveData: MutableLiveData<out NetCheckInfo?>, val url: String) : BaseCheckTask(liveData) {

    override suspend fun startCheck(info: NetCheckInfo?): NetCheckInfo? {
        // Status 1 marks the check as running and is posted at once. The final 2 (direct) or 3
        // (proxied) is only returned, not posted.
        info?.proxyStatus = 1
        liveData.postValue(info)
        // A bad URI or a missing selector gives an empty list, which all() counts as direct.
        val proxies = runCatching { ProxySelector.getDefault()?.select(URI(url)) }.getOrNull().orEmpty()
        val direct = proxies.all { it.type() == Proxy.Type.DIRECT } && System.getProperty("http.proxyHost").isNullOrEmpty()
        info?.proxyStatus = if (direct) 2 else 3
        return info
    }
}
