/*
 * Gson maps a JSON object whose live field holds performer and watermark details onto these
 * properties; a missing live object or key leaves the property null.
 */
package app.prize.model

import com.google.gson.annotations.SerializedName

data class LiveWelcomeInfo(
    @SerializedName("live")
    val live: Live?
) {
    /**
     * Each field binds to the snake_case JSON key in its annotation; the Int fields are nullable,
     * so an absent number stays null instead of 0.
     */
    data class Live(
        @SerializedName("is_watermark") val isWatermark: Int?,
        @SerializedName("live_introduction") val liveIntroduction: String?,
        @SerializedName("performer_avatar") val performerAvatar: String?,
        @SerializedName("performer_name") val performerName: String?,
        @SerializedName("watermark_glass") val watermarkGlass: Int?,
        @SerializedName("watermark_id") val watermarkId: String?,
        @SerializedName("watermark_location") val watermarkLocation: Int?,
        @SerializedName("watermark_size") val watermarkSize: Int?,
        @SerializedName("watermark_url") val watermarkUrl: String?
    ) {
        /**
         * Prints all nine properties under their Kotlin names, not their JSON keys.
         */
        override fun toString(): String {
            return "Live(isWatermark=$isWatermark, liveIntroduction=$liveIntroduction, performerAvatar=$performerAvatar, performerName=$performerName, watermarkGlass=$watermarkGlass, watermarkId=$watermarkId, watermarkLocation=$watermarkLocation, watermarkSize=$watermarkSize, watermarkUrl=$watermarkUrl)"
        }
    }

    override fun toString(): String {
        return "GalmeNixWelcomeInfo(live=$live)"
    }
}
