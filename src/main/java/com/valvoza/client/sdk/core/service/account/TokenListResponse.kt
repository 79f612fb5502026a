/*
 * Gson model for a list of login tokens, one Data entry per device with user id, device name, id,
 * login time and token. Every parameter has a default, so missing keys keep the empty or zero
 * value, while an explicit JSON null still sets null.
 */
package com.valvoza.client.sdk.core.service.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse

@Keep
class TokenListResponse : ApiResponse<List<TokenListResponse.Data>>() {
    @Keep
    data class Data(
        @SerializedName("b_user_id")
        val bUserId: String? = "",
        @SerializedName("device_name")
        val deviceName: String? = "",
        @SerializedName("id")
        val id: Int? = 0,
        @SerializedName("login_at")
        val loginAt: String? = "",
        @SerializedName("token")
        val token: String? = "",
    )
}
