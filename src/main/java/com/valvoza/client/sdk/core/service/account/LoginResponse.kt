/*
 * Gson model of a login reply: the account's ids and tokens, profile, WeChat and phone binding
 * details, and yes-or-no flags sent as integers.
 */
package com.valvoza.client.sdk.core.service.account

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class LoginResponse : ApiResponse<LoginResponse.Data>() {
    /**
     * Every field has a default, so Kotlin gives the class a no-argument constructor and Gson
     * keeps those defaults for fields the reply leaves out; a field sent as JSON null still
     * becomes null. Sex defaults to -1, other numbers to 0, texts to empty.
     */
    data class Data(
        @SerializedName("user_id") val userId: String? = "",
        @SerializedName("token") val token: String? = "",
        @SerializedName("api_token") val apiToken: String? = "",
        @SerializedName("union_id") val unionId: String? = "",
        @SerializedName("nickname") val nickname: String? = "",
        @SerializedName("headimgurl") val headimgurl: String? = "",
        @SerializedName("phone") val phone: String? = "",
        @SerializedName("role_type") val roleType: Int? = 0,
        @SerializedName("is_new_user") val isNewUser: Int? = 0,
        @SerializedName("b_user_id") val bUserId: String? = "",
        @SerializedName("phone_name") val phoneName: String? = "",
        @SerializedName("wx_nick_name") val wxNickName: String? = "",
        @SerializedName("wx_openid") val wxOpenid: String? = "",
        @SerializedName("wx_headimgurl") val wxHeadimgurl: String? = "",
        @SerializedName("is_bind_wx") val isBindWx: Int? = 0,
        @SerializedName("is_bind_phone") val isBindPhone: Int? = 0,
        @SerializedName("is_set_pwd") val isSetPassword: Int? = 0,
        @SerializedName("avatar") val avatar: String? = "",
        @SerializedName("sex") val sex: Int? = -1,
        @SerializedName("country") val country: String? = "",
        @SerializedName("province") val province: String? = "",
        @SerializedName("city") val city: String? = "",
        @SerializedName("language") val language: String? = ""
    ) {
        /** The consumer id the account was refreshed for (AccountController.updateUserInfo); not sent or parsed. */
        @Transient var consumerValue: String? = null
    }
}
