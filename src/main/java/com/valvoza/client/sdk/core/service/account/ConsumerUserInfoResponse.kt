/*
 * Gson model of a consumer's id, nickname and avatar, each empty text when the reply leaves it
 * out.
 */
package com.valvoza.client.sdk.core.service.account

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class ConsumerUserInfoResponse : ApiResponse<ConsumerUserInfoResponse.Data>() {
    data class Data(
        @SerializedName("user_id") val userId: String? = "",
        @SerializedName("nickname") val nickname: String? = "",
        @SerializedName("avatar") val avatar: String? = ""
    )
}
