/*
 * Describes the JSON shape of a server reply as Kotlin classes that Gson fills by reflection. The
 * reply's payload is a list of Data entries, and each entry may nest a ProductInfo and a
 * ResourceInfo. ResourceInfo may in turn nest a PrivateInfo, which holds an Ext. SerializedName
 * ties each property to its snake_case JSON key, so renaming a property is harmless, but editing
 * an annotation string changes which key is read.
 */
package com.valvoza.download.profit.sdk

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse

/**
 * The type argument fixes the payload as a List of Data, so the payload is read as a JSON array of
 * these objects.
 */
class DownloadProfitWithCheckResponse : ApiResponse<List<DownloadProfitWithCheckResponse.Data>>() {
    /**
     * Keep stops code shrinking from removing or renaming these members, which reflection-based
     * parsing needs. Every field except watermarkDesc is nullable.
     */
    @Keep
    data class Data(
        @SerializedName("material_id")
        val materialId: String?,
        @SerializedName("order_weight")
        val orderWeight: Int?,
        @SerializedName("product_available_status")
        val productAvailableStatus: Int?,
        @SerializedName("product_id")
        val productId: String?,
        @SerializedName("product_info")
        val productInfo: ProductInfo?,
        @SerializedName("resource_available_status")
        val resourceAvailableStatus: Int?,
        @SerializedName("resource_id")
        val resourceId: String?,
        @SerializedName("resource_info")
        val resourceInfo: ResourceInfo?,
        @SerializedName("resource_material_status")
        val resourceMaterialStatus: Int?,
        @SerializedName("resource_type")
        val resourceType: Int?,
        @SerializedName("topic_id")
        val topicId: String?,
        @SerializedName("watermark_desc")
        val watermarkDesc: String
    )

    @Keep
    data class ProductInfo(
        @SerializedName("img_url")
        val imgUrl: String,
        @SerializedName("order_weight")
        val orderWeight: Int,
        @SerializedName("title")
        val title: String
    )

    /**
     * Audio and video fields share this one class. Some property names differ from their keys,
     * such as video_url_1080 for video1080pUrl and alive_playback_url for alivePlayBackUrl.
     */
    @Keep
    data class ResourceInfo(
        @SerializedName("audio_length")
        val audioLength: Int?,
        @SerializedName("audio_size")
        val audioSize: String?,
        @SerializedName("audio_url")
        val audioUrl: String?,
        @SerializedName("img_url")
        val imgUrl: String?,
        @SerializedName("play_fast_state")
        val playFastState: Int?,
        @SerializedName("play_multiple_state")
        val playMultipleState: Int?,
        @SerializedName("private_info")
        val privateInfo: PrivateInfo?,
        @SerializedName("super_play")
        val superPlay: Int?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("video_length")
        val videoLength: Int?,
        @SerializedName("video_size")
        val videoSize: String?,
        @SerializedName("video_url")
        val videoUrl: String?,
        @SerializedName("video_url_1080")
        val video1080pUrl: String?,
        @SerializedName("alive_playback_url")
        val alivePlayBackUrl: String?,
    )

    @Keep
    data class PrivateInfo(
        @SerializedName("ext")
        val ext: Ext,
        @SerializedName("is_support")
        val isSupport: Boolean,
        @SerializedName("private_m3u8")
        val privateM3u8: String
    )

    /**
     * Host, path and param arrive as separate strings, and nothing in this file joins them.
     */
    @Keep
    data class Ext(
        @SerializedName("host")
        val host: String,
        @SerializedName("param")
        val param: String,
        @SerializedName("path")
        val path: String
    )
}
