/*
 * Maps the user-info reply, whose payload is one Data object holding an access token plus profile
 * fields.
 */
package api.auth.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 查看用户信息返回类
 */
class UserInfoResponse : ApiResponse<UserInfoResponse.Data>() {
    /**
     * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can
     * use; absent keys then keep empty strings, an empty list or 0.
     */
    data class Data(
        @SerializedName("access_token")
        val accessToken: String = "",
        @SerializedName("city")
        val city: String = "",
        @SerializedName("country")
        val country: String = "",
        @SerializedName("headimgurl")
        val headimgurl: String = "",
        @SerializedName("language")
        val language: String = "",
        @SerializedName("nickname")
        val nickname: String = "",
        @SerializedName("openid")
        val openid: String = "",
        @SerializedName("privilege")
        val privilege: List<Any> = emptyList(),
        @SerializedName("province")
        val province: String = "",
        @SerializedName("sex")
        val sex: Int = 0,
        @SerializedName("unionid")
        val unionid: String = ""
    )
}
