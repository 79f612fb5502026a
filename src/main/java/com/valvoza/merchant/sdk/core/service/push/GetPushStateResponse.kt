package com.valvoza.merchant.sdk.core.service.push

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** The push setting: msg_open 1 on, 0 off. */
class GetPushStateResponse : ApiResponse<GetPushStateResponse.Data>() {
    data class Data(@SerializedName("msg_open") val msgOpen: Int = 1)
}
