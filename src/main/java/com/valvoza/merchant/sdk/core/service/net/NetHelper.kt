package com.valvoza.merchant.sdk.core.service.net

object NetHelper {
    private var userId = ""

    fun updateUserId(userId: String) {
        this.userId = userId
    }

    fun userId() = userId
}
