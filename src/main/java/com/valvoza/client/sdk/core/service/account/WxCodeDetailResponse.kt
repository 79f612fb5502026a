/*
 * Gson model of a WeChat profile reply: access token, openid, nickname and avatar URL, each empty
 * when left out.
 */
package com.valvoza.client.sdk.core.service.account

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class WxCodeDetailResponse : ApiResponse<WxCodeDetailResponse.Data>() {
    data class Data(
        @SerializedName("access_token") val accessToken: String? = "",
        @SerializedName("openid") val openid: String? = "",
        @SerializedName("nickname") val nickname: String? = "",
        @SerializedName("headimgurl") val headimgurl: String? = ""
    )
}
