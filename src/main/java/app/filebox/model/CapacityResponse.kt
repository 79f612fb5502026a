/*
 * Models a storage capacity reply: Gson maps each snake_case JSON key onto a nullable Double in
 * Data. Every field defaults to null, so a missing key stays null and has no zero fallback.
 */
package app.filebox.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class CapacityResponse :
    ApiResponse<CapacityResponse.Data>() {
    /**
     * Every figure is a Double, so callers must handle fractional values and nulls before doing
     * arithmetic on them.
     */
    data class Data(
        @SerializedName("own_capacity")
        val ownCapacity: Double? = null,

        @SerializedName("use_capacity")
        val useCapacity: Double? = null,

        @SerializedName("available_capacity")
        val availableCapacity: Double? = null,

        @SerializedName("image_capacity")
        val imageCapacity: Double? = null,

        @SerializedName("audio_capacity")
        val audioCapacity: Double? = null,

        @SerializedName("video_capacity")
        val videoCapacity: Double? = null,

        @SerializedName("ebook_capacity")
        val ebookCapacity: Double? = null,

        @SerializedName("default_capacity")
        val defaultCapacity: Double? = null
    )
}
