/*
 * Types an avatar reply whose data carries one image URL, defaulting to empty.
 */
package app.core.config.account

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class AvatarResponse : ApiResponse<AvatarResponse.Data>() {
    data class Data(
        @SerializedName("headimgurl")
        val headimgurl: String = "",
    )
}
