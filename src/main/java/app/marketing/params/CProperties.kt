/*
 * Groups thirteen string fields for Gson, each read and written under the JSON key in its
 * annotation; keys mix case, as IMEI and IDFA show.
 */
package app.marketing.params

import com.google.gson.annotations.SerializedName

/**
 * scr_w and scr_h are typed String, so Gson writes them as quoted JSON text rather than numbers.
 */
data class CProperties(
    @SerializedName("bd")
    val bd: String,

    @SerializedName("md")
    val md: String,

    @SerializedName("os")
    val os: String,

    @SerializedName("osv")
    val osv: String,

    @SerializedName("lang")
    val lang: String,

    @SerializedName("scr_w")
    val scrW: String,

    @SerializedName("scr_h")
    val scrH: String,

    @SerializedName("ua")
    val ua: String,

    @SerializedName("mac")
    val mac: String,

    @SerializedName("IMEI")
    val imei: String,

    @SerializedName("IDFA")
    val idfa: String,

    @SerializedName("oa_id")
    val oaId: String,

    @SerializedName("android_id")
    val androidId: String

)
