/*
 * Models a server reply whose data payload holds a video's length and its URLs in several formats,
 * which Gson reads from snake_case JSON keys.
 */
package com.valvoza.shop.sdk.core.service.download

import androidx.annotation.Keep
import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class CheckRefererResponse : ApiResponse<CheckRefererResponse.Data>() {

    @Keep
    data class Data(
        @SerializedName("video_hls")
        val videoHls: String,
        @SerializedName("video_length")
        val videoLength: Int,
        @SerializedName("video_m3u8")
        val videoM3u8: String,
        @SerializedName("video_mp4")
        val videoMp4: String,
        @SerializedName("video_mp4_high")
        val videoMp4High: String,
        @SerializedName("video_url")
        val videoUrl: String
    )
}
