/*
 * Describes a response whose payload is a list of live-room entries. Each entry maps snake_case
 * JSON keys to Kotlin properties through Gson's SerializedName.
 */
package app.live.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class LiveRoomListResponse : ApiResponse<List<LiveRoomListResponse.Data>>() {
    /**
     * Every property is nullable, so a missing key leaves that property null. Stop, start and
     * rewind times arrive as strings, while countdown_time, video_length and the state and mode
     * fields are raw integers.
     */
    data class Data(
        @SerializedName("app_id") val appId: String?,
        @SerializedName("id") val id: String?,
        @SerializedName("manual_stop_at") val manualStopAt: String?,
        @SerializedName("zb_stop_at") val zbStopAt: String?,
        @SerializedName("zb_start_at") val zbStartAt: String?,
        @SerializedName("push_state") val pushState: Int?,
        @SerializedName("rewind_time") val rewindTime: String?,
        @SerializedName("room_id") val roomId: String?,
        @SerializedName("alive_type") val aliveType: Int?,
        @SerializedName("title") val title: String?,
        @SerializedName("img_url") val imgUrl: String?,
        @SerializedName("img_url_compressed") val imgUrlCompressed: String?,
        @SerializedName("video_length") val videoLength: Int?,
        @SerializedName("is_lookback") val isLookback: Int?,
        @SerializedName("alive_state") val aliveState: Int?,
        @SerializedName("countdown_time") val countdownTime: Int?,
        @SerializedName("alive_mode") val aliveMode: Int?
    )
}
