/*
 * Maps a response whose payload is a single is_new integer.
 */
package app.data.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class IsNewResponse : ApiResponse<IsNewResponse.Data>() {

    /**
     * Defaults to -1, so an absent is_new stays apart from 0 or 1.
     */
    data class Data(
        @SerializedName("is_new") val isNew: Int = -1
    )

}
