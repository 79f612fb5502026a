/*
 * Response type whose data is a token key and value, read from token_key and token_value and empty
 * by default.
 */
package app.token

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class TokenPairApi : ApiResponse<TokenPairApi.TokenPair>() {
    data class TokenPair(
        @SerializedName("token_key")
        val tokenKey: String = "",
        @SerializedName("token_value")
        val tokenValue: String = "",
    )
}
