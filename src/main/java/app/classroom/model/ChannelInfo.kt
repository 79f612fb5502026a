/*
 * Gson model of an API response whose payload holds a single channel identifier.
 */
package app.classroom.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class ChannelInfo : ApiResponse<ChannelInfo.Data>() {
    
    data class Data(
        @SerializedName("channelId")
        val channelId: String = ""
    )
}
