package com.valvoza.merchant.ui.push

import component.bridge.callWithCallback
import component.bridge.getResult

object PushUIApi {
    fun getDeviceToken(): String = getResult<String>("push-ui", "getToken") ?: ""

    /** The account's push switch (1 on, 0 off) to the server; [callback] hears whether it took. */
    fun setPushState(state: Int, callback: (Boolean) -> Unit) =
        callWithCallback("push-ui", "setPushSwitchState", mapOf("state" to state)) { _, result -> callback(result.isSuccess) }
}
