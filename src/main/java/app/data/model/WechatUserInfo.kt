/*
 * Models the user payload carried inside an ApiResponse, mapping each snake_case JSON key to a
 * Kotlin property through Gson's SerializedName.
 */
package app.data.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class WechatUserInfo: ApiResponse<WechatUserInfo.Data>() {
    /**
     * Every parameter has a default, so keys missing from the JSON stay empty strings, except
     * wx_openid, which stays null.
     */
    data class Data(
        @SerializedName("b_user_id")
        val bUserId: String = "",

        @SerializedName("headimgurl")
        val headimgurl: String = "",

        @SerializedName("phone_name")
        val phoneName: String = "",

        @SerializedName("union_id")
        val unionId: String = "",

        @SerializedName("wx_headimgurl")
        val wxHeadimgurl: String = "",

        @SerializedName("wx_nick_name")
        val wxNickName: String = "",

        @SerializedName("wx_openid")
        val wxOpenid: String? = null
    )
}
