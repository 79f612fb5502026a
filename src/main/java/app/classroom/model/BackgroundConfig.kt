/*
 * Maps background image settings for one app_id as the Data payload of the generic app.shop.net
 * ApiResponse.
 */
package app.classroom.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class BackgroundConfig : ApiResponse<BackgroundConfig.Data>() {
    /**
     * Every field defaults to an empty string.
     */
    data class Data (
        @SerializedName("app_id")
        val appId: String = "",
        @SerializedName("main_bg")
        val mainBg: String = "",
        @SerializedName("outer_bg")
        val outerBg: String = "",
        @SerializedName("title_bg")
        val titleBg: String = "",
        @SerializedName("video_bg")
        val videoBg: String = "",
    )
}
