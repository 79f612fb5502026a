/*
 * Response payload with a nullable code and message, which Gson fills from ABS_code and
 * ABS_message.
 */
package app.live.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class AbsResponse : ApiResponse<AbsResponse.Data>() {
    data class Data(
        @SerializedName("ABS_code") val absCode: Int?,
        @SerializedName("ABS_message") val absMessage: String?
    )
}
