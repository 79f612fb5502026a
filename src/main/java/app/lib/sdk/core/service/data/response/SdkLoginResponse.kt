/*
 * Gson model of the SDK login reply; its data holds the token key and value, either of which may
 * be absent.
 */
package app.lib.sdk.core.service.data.response

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class SdkLoginResponse : ApiResponse<SdkLoginResponse.Data>() {
    data class Data(
        @SerializedName("token_key")
        val tokenKey: String? = null,
        @SerializedName("token_value")
        val tokenValue: String? = null
    )
}
