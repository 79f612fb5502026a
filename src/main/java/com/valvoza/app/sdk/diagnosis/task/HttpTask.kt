package com.valvoza.app.sdk.diagnosis.task

import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.diagnosis.data.NetCheckInfo

/** 网络诊断 - 代理检测: a proxy set on the system for [baseUrl]'s scheme fails the row (3), none passes it (2). */
class HttpTask(liveData: MutableLiveData<NetCheckInfo?>, val baseUrl: String) : BaseCheckTask(liveData) {

    override suspend fun startCheck(info: NetCheckInfo?): NetCheckInfo? {
        info?.proxyStatus = 1
        liveData.postValue(info)
        val scheme = if (baseUrl.startsWith("https")) "https" else "http"
        val proxyHost = System.getProperty("$scheme.proxyHost")
        info?.proxyStatus = if (proxyHost.isNullOrBlank()) 2 else 3
        return info
    }
}
