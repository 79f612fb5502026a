package com.valvoza.client.sdk.core.service.account

import com.google.gson.annotations.SerializedName

object UserModels {
    /** A WeChat account as the server knows it (AccountApi.getWxDetail). */
    data class WxDetail(
        @SerializedName("user_id") val userId: String = "",
        @SerializedName("open_id") val openId: String = "",
        @SerializedName("union_id") val unionId: String = "",
        @SerializedName("phone") val phone: String = "",
        @SerializedName("nation_code") val nationCode: String = "86"
    )

    /** The consumer user a WeChat bind answers; appId is the shop it is kept for. */
    data class User(
        @SerializedName("user_id") val userId: String = "",
        @SerializedName("union_id") val unionId: String = "",
        @SerializedName("token") val token: String = "",
        @SerializedName("nickname") val nickname: String = "",
        @SerializedName("avatar") val avatar: String = "",
        @SerializedName("phone") val phone: String = "",
        var appId: String = ""
    )
}
