package com.valvoza.merchant.ui.user.center

import androidx.lifecycle.MutableLiveData

/** Closes the account-merge screens together; [dialogType] says which dialog started the merge (-1: none). */
class FinishEvent(var isFinish: Boolean = true) {
    var dialogType: Int = -1

    val shouldFinish get() = isFinish
}

/**
 * What the account-merge screens share: the app ids of the shops whose accounts merge (filled by the shop
 * dialog, sent with the merge and the phone change), the event that closes the merge screens, and the
 * nickname change.
 */
object MergeEventHub {
    private val appIds = mutableListOf<String>()

    val nickName = MutableLiveData<String>()

    val userInfoEvent = MutableLiveData<FinishEvent>()

    fun getAppIdList() = appIds

    fun channel(): List<String> = appIds

    val bus get() = EventBus

    object EventBus {
        val mergeEvent = MutableLiveData<FinishEvent>()

        fun liveData() = mergeEvent

        fun items(): List<String> = appIds
    }
}
