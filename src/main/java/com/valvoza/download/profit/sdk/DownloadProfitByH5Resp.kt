/*
 * Describes the JSON shape of a response whose payload is a list of Data records, mapped key by
 * key through the SerializedName names. Data nests ProductInfo and ResourceInfo, and ResourceInfo
 * holds two PrivateInfo blocks, each with an Ext. Every property is nullable with a default, so a
 * missing key keeps the default while an explicit JSON null gives null.
 */
package com.valvoza.download.profit.sdk

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse

/**
 * The type argument tells the base response class to read its payload as a JSON array of Data
 * objects.
 */
class DownloadProfitByH5Resp : ApiResponse<List<DownloadProfitByH5Resp.Data>>() {

    /**
     * Keep stops the shrinker from removing or renaming this class. Because every parameter has a
     * default, Kotlin also emits a no-argument constructor, which Gson can use so that absent keys
     * keep these defaults.
     */
    @Keep
    data class Data(
        @SerializedName("app_id")
        val appId: String? = "",
        @SerializedName("c_user_id")
        val cUserId: String? = "",
        @SerializedName("material_id")
        val materialId: String? = "",
        @SerializedName("product_available_status")
        val productAvailableStatus: Int? = 0,
        @SerializedName("product_id")
        val productId: String? = "",
        @SerializedName("product_info")
        val productInfo: ProductInfo? = ProductInfo(),
        @SerializedName("product_type")
        val productType: Int? = 0,
        @SerializedName("resource_available_status")
        val resourceAvailableStatus: Int? = 0,
        @SerializedName("resource_id")
        val resourceId: String? = "",
        @SerializedName("resource_info")
        val resourceInfo: ResourceInfo? = ResourceInfo(),
        @SerializedName("resource_material_status")
        val resourceMaterialStatus: Int? = 0,
        @SerializedName("resource_type")
        val resourceType: Int? = 0,
        @SerializedName("unlock")
        val unlock: Boolean? = false
    )

    @Keep
    data class ProductInfo(
        @SerializedName("img_url")
        val imgUrl: String? = "",
        @SerializedName("title")
        val title: String? = ""
    )

    /**
     * Only unlockCondition defaults to 100 rather than 0, so a missing unlock_condition key yields
     * 100. Sizes arrive as strings, while lengths are integers.
     */
    @Keep
    data class ResourceInfo(
        @SerializedName("audio_length")
        val audioLength: Int? = 0,
        @SerializedName("audio_size")
        val audioSize: String? = "",
        @SerializedName("audio_url")
        val audioUrl: String? = "",
        @SerializedName("img_url")
        val imgUrl: String? = "",
        @SerializedName("private_info")
        val privateInfo: PrivateInfo? = PrivateInfo(),
        @SerializedName("private_info_1080")
        val privateInfo1080: PrivateInfo? = PrivateInfo(),
        @SerializedName("title")
        val title: String? = "",
        @SerializedName("video1080_size")
        val video1080Size: String? = "",
        @SerializedName("video_length")
        val videoLength: Int? = 0,
        @SerializedName("video_size")
        val videoSize: String? = "",
        @SerializedName("video_url")
        val videoUrl: String? = "",
        @SerializedName("video_url_1080")
        val videoUrl1080: String? = "",
        @SerializedName("alive_playback_url")
        val alivePlaybackUrl: String? = "",
        @SerializedName("play_fast_state")
        val playFastState: Int? = 0,
        @SerializedName("play_multiple_state")
        val playMultipleState: Int? = 0,
        @SerializedName("unlock_condition")
        val unlockCondition: Int? = 100

    )

    /**
     * ResourceInfo uses this type twice, for private_info and for private_info_1080. A missing
     * block becomes an empty instance rather than null.
     */
    @Keep
    data class PrivateInfo(
        @SerializedName("ext")
        val ext: Ext? = Ext(),
        @SerializedName("is_support")
        val isSupport: Boolean? = false,
        @SerializedName("private_m3u8")
        val privateM3u8: String? = ""
    )

    @Keep
    data class Ext(
        @SerializedName("host")
        val host: String? = "",
        @SerializedName("param")
        val param: String? = "",
        @SerializedName("path")
        val path: String? = ""
    )
}
