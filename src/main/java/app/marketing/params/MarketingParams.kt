/*
 * Top-level object for Gson: four scalars and four nested objects, each written as its own JSON
 * object under its annotated key.
 */
package app.marketing.params

import com.google.gson.annotations.SerializedName

/**
 * utm is a Long while et and client are Int, so only utm holds values past the Int range.
 */
data class MarketingParams(
    @SerializedName("valvoza_id")
    val valvozaId: String,

    @SerializedName("et")
    val et: Int,

    @SerializedName("client")
    val client: Int,

    @SerializedName("utm")
    val utm: Long,

    @SerializedName("et_properties")
    val etProperties: EtProperties,

    @SerializedName("b_properties")
    val bProperties: BProperties,

    @SerializedName("c_properties")
    val cProperties: CProperties,

    @SerializedName("userinfo")
    val userinfo: Userinfo
)
