/*
 * Describes one live session wrapped in ApiResponse. Data holds a single Live with the
 * introduction, the performer details and the watermark settings, each read from a snake_case JSON
 * key through SerializedName.
 */
package app.live3

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 直播信息，含水印设置
 */
class LiveResponse : ApiResponse<LiveResponse.Data>() {

    data class Data(
        @SerializedName("live")
        val live: Live = Live(),
    )

    /**
     * The watermark settings are plain ints and strings. isWatermark is an Int, not a Boolean, so
     * compare it by its number.
     */
    data class Live(
        @SerializedName("is_watermark")
        val isWatermark: Int = 0,
        @SerializedName("live_introduction")
        val liveIntroduction: String = "",
        @SerializedName("performer_avatar")
        val performerAvatar: String = "",
        @SerializedName("performer_name")
        val performerName: String = "",
        @SerializedName("watermark_glass")
        val watermarkGlass: Int = 0,
        @SerializedName("watermark_id")
        val watermarkId: String = "",
        @SerializedName("watermark_location")
        val watermarkLocation: Int = 0,
        @SerializedName("watermark_size")
        val watermarkSize: Int = 0,
        @SerializedName("watermark_url")
        val watermarkUrl: String = "",
    )
}
