/*
 * Response type whose data payload carries one integer, read from the JSON field msg_open.
 */
package app.message

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class MessageOpenApi : ApiResponse<MessageOpenApi.MessageOpenData>() {
    data class MessageOpenData(
        @SerializedName("msg_open") val msgOpen: Int,
    )
}
