/*
 * Gson reads an access-token reply into AccessToken, taking access_token and expires_in and
 * falling back to an empty string and zero.
 */
package api.auth.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class AccessTokenResponse : ApiResponse<AccessTokenResponse.AccessToken>() {
    /** expireAt is the token's lifetime in seconds. */
    data class AccessToken(
        @SerializedName("access_token")
        val accessToken: String? = "",
        @SerializedName("expires_in")
        val expireAt: Int? = 0
    )
}
