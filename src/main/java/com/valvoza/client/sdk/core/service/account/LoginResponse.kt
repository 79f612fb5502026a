package com.valvoza.client.sdk.core.service.account

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class LoginResponse : ApiResponse<LoginResponse.Data>() {
    data class Data(
        @SerializedName("user_id") val userId: String? = "",
        @SerializedName("token") val token: String? = "",
        @SerializedName("api_token") val apiToken: String? = "",
        @SerializedName("union_id") val unionId: String? = "",
        @SerializedName("nickname") val nickname: String? = "",
        @SerializedName("headimgurl") val headimgurl: String? = "",
        @SerializedName("phone") val phone: String? = "",
        @SerializedName("role_type") val roleType: Int? = 0,
        @SerializedName("is_new_user") val isNewUser: Int? = 0
    )
}
