package com.valvoza.app.sdk.diagnosis.task

import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.diagnosis.data.NetCheckInfo

/** One step of the network check: posts its progress to [liveData] and returns the info with its result. */
abstract class BaseCheckTask(val liveData: MutableLiveData<NetCheckInfo?>) {
    @Suppress("UNCHECKED_CAST")
    constructor(data: MutableLiveData<NetCheckInfo>, unused: Unit = Unit) : this(data as MutableLiveData<NetCheckInfo?>)

    val netInfoLiveData get() = liveData

    abstract suspend fun startCheck(info: NetCheckInfo?): NetCheckInfo?
}
