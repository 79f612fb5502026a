/*
 * Immutable watermark settings that Gson fills from snake_case JSON keys through SerializedName.
 * Every field is nullable, so a missing key comes through as null, and font size and transparency
 * arrive as strings.
 */
package app.book.detail

import com.google.gson.annotations.SerializedName

data class WatermarkData(
    @SerializedName("switch") val switch: Int?,
    @SerializedName("desc_switch") val descSwitch: Int?,
    @SerializedName("desc") val desc: String?,
    @SerializedName("font_color") val fontColor: String?,
    @SerializedName("font_size") val fontSize: String?,
    @SerializedName("position") val position: Int?,
    @SerializedName("transparency") val transparency: String?
)
