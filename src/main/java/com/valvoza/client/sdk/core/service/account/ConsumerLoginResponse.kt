/*
 * Gson model of a consumer login reply: its data holds the user info and an API token, each null
 * when absent.
 */
package com.valvoza.client.sdk.core.service.account

import api.auth.model.UserInfoResult
import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class ConsumerLoginResponse : ApiResponse<ConsumerLoginResponse.Data>() {
    data class Data(
        @SerializedName("user_info") val userInfo: UserInfoResult.Data? = null,
        @SerializedName("api_token") val apiToken: String? = null
    )
}
