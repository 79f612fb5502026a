package com.valvoza.app.sdk.core.service.consumer.slive.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** xe.alive.password.check: data is present when the password opened the live. */
class SLivePasswordResponse : ApiResponse<SLivePasswordResponse.Data>() {
    data class Data(@SerializedName("alive_id") val aliveId: String?)
}
