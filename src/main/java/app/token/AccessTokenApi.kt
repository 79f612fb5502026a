/*
 * Response type whose data holds an access token and its expires_in value, which default to an
 * empty string and zero.
 */
package app.token

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class AccessTokenApi : ApiResponse<AccessTokenApi.AccessTokenData>() {
    data class AccessTokenData(
        @SerializedName("access_token")
        val accessToken: String = "",
        @SerializedName("expires_in")
        val expiresIn: Int = 0
    )
}
