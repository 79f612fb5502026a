package com.valvoza.app.sdk.diagnosis.task

import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.diagnosis.data.NetCheckInfo

/** One step of the network check: takes the info as it stands, posts progress to [liveData], returns its result. */
abstract class BaseCheckTask(liveData: MutableLiveData<out NetCheckInfo?>) {
    @Suppress("UNCHECKED_CAST")
    val liveData = liveData as MutableLiveData<NetCheckInfo?>

    val netInfoLiveData get() = liveData

    abstract suspend fun startCheck(info: NetCheckInfo?): NetCheckInfo?
}
