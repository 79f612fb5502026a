package com.valvoza.merchant.ui.push

import component.bridge.getResult

object PushUIApi {
    fun getDeviceToken(): String = getResult<String>("push-ui", "getToken") ?: ""
}
