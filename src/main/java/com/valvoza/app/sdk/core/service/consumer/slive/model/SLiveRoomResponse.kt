/*
 * Maps a live-room JSON body onto Kotlin classes through Gson, with the payload typed as Data, the
 * type argument of ApiResponse. Data wraps a nullable PageData, which holds the room's title,
 * images, state, stream URLs and a list of extra sharpness variants.
 */
package com.valvoza.app.sdk.core.service.consumer.slive.model

import androidx.annotation.Keep
import app.shop.net.ApiResponse
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class SLiveRoomResponse : ApiResponse<SLiveRoomResponse.Data>() {
    /**
     * pageData is nullable, so callers must handle a body that has no page section.
     */
    data class Data(
        @SerializedName("pageData")
        val pageData: PageData?
    )

    /**
     * Absent keys leave fields null, and aliveConf stays a raw JsonElement, so any JSON shape
     * under alive_conf parses without failing.
     */
    data class PageData(
        @SerializedName("title")
        val title: String?,
        @SerializedName("img_url")
        val imgUrl: String?,
        @SerializedName("img_url_compressed")
        val imgUrlCompressed: String?,
        @SerializedName("alive_type")
        val aliveType: Int?,
        @SerializedName("alive_state")
        val aliveState: Int?,
        @SerializedName("zb_countdown_time")
        val zbCountdownTime: Int?,
        @SerializedName("alive_video_url")
        val aliveVideoUrl: String?,
        @SerializedName("pc_alive_video_url")
        val pcAliveVideoUrl: String?,
        @SerializedName("mini_alive_video_url")
        val miniAliveVideoUrl: String?,
        @SerializedName("mini_alive_video_base_url")
        val miniAliveVideoBaseUrl: String?,
        @SerializedName("pc_alive_video_more_sharpness")
        val pcAliveVideoMoreSharpness: List<PcAliveVideoMoreSharpnes>?,
        @SerializedName("user_id")
        val userId: String?,
        @SerializedName("wx_app_name")
        val wxAppName: String?,
        @SerializedName("wx_app_avatar")
        val wxAppAvatar: String?,
        @SerializedName("is_lookback")
        val isLookback: Int?,
        @SerializedName("alive_conf")
        val aliveConf: JsonElement?,
        @SerializedName("is_draggable_and_various_speed")
        val isDraggableAndVariousSpeed: Int? = null,
        @SerializedName("max_learn_progress")
        val maxLearnProgress: Int? = 0,
        @SerializedName("transcode_status")
        val transcodeStatus: Int?
    )

    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor, and missing keys come
     * out as empty strings rather than null.
     */
    @Keep
    data class PcAliveVideoMoreSharpnes(
        @SerializedName("definition_name")
        val definitionName: String = "",
        @SerializedName("definition_p")
        val definitionP: String = "",
        @SerializedName("url")
        val url: String = "",
        @SerializedName("encrypt")
        val encrypt: String = "",
    )

    /**
     * Maps a body with a single available flag, which stays null when the key is missing.
     */
    data class AvailableInfo(
        @SerializedName("available")
        val available: Boolean?
    )

    /**
     * Maps an object whose only key is alive_mode, which is left null when absent.
     */
    data class AliveConf(
        @SerializedName("alive_mode")
        val aliveMode: Int?
    )
}
