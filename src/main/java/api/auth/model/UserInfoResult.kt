/*
 * Models the user info payload that Gson parses into ApiResponse with Data as its body. Every Data
 * field is nullable and has an empty-string or zero default, so a key left out of the JSON keeps
 * its default. A key sent as an explicit JSON null still leaves that field null, so readers must
 * check for null.
 */
package api.auth.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class UserInfoResult : ApiResponse<UserInfoResult.Data>() {

    data class Data(
        @SerializedName("b_user_id")
        val bUserId: String? = "",
        @SerializedName("token")
        var token: String? = "",
        @SerializedName("headimgurl")
        val headimgurl: String? = "",
        @SerializedName("wx_headimgurl")
        val wxHeadimgurl: String? = "",
        @SerializedName("wx_nick_name")
        val wxNickName: String? = "",
        @SerializedName("wx_openid")
        val wxOpenid: String? = "",
        @SerializedName("api_token")
        val apiToken: String? = "",
        @SerializedName("avatar")
        val avatar: String? = "",
        @SerializedName("city")
        val city: String? = "",
        @SerializedName("country")
        val country: String? = "",
        @SerializedName("gender")
        val gender: Int? = 0,
        @SerializedName("lang")
        val lang: String? = "",
        @SerializedName("nickname")
        val nickname: String? = "",
        @SerializedName("province")
        val province: String? = "",
        @SerializedName("union_id")
        val unionId: String? = "",
        @SerializedName("phone_name")
        val phone_name: String? = "",
        @SerializedName("is_bind_wx")
        val is_bind_wx: Int? = 0,
        @SerializedName("is_bind_phone")
        val is_bind_phone: Int? = 0,
        @SerializedName("is_set_pwd")
        val is_set_password: Int? = 0,
        @SerializedName("is_new_user")
        val is_new_user: Int? = 0
    )
}
