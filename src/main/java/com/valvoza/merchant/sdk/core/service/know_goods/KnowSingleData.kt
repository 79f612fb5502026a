package com.valvoza.merchant.sdk.core.service.know_goods

import com.google.gson.annotations.SerializedName

/**
 * One course as the editor loads it, in the keys the save calls send back; prices in cents.
 * Columns and memberships send name, price and sell_type where courses send title, piece_price and payment_type.
 */
open class KnowSingleData(
    @SerializedName("id") val id: String = "",
    @SerializedName("resource_type") val resourceType: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("img_url") val imgUrl: String = "",
    @SerializedName("start_at") val startAt: String = "",
    @SerializedName("piece_price") val piecePrice: Long = 0L,
    @SerializedName("price") val price: Long = 0L,
    @SerializedName("line_price") val linePrice: Long = 0L,
    @SerializedName("payment_type") val paymentType: Int = -1,
    @SerializedName("sell_type") val sellType: Int = -1,
    @SerializedName("recycle_bin_state") val recycleBinState: Int = 0,
    @SerializedName("is_stop_sell") val isStopSell: Int = 0,
    @SerializedName("summary") val summary: String = "",
    @SerializedName("content") val content: String = "",
    @SerializedName("file_name") val fileName: String = "",
    @SerializedName("audio_url") val audioUrl: String = "",
    @SerializedName("video_url") val videoUrl: String = "",
    @SerializedName("epub_url") val epubUrl: String = "",
    @SerializedName("author") val author: String = "",
    @SerializedName("file_from") val fileFrom: Int = 0,
    @SerializedName("is_member") val isMember: Int = 0,
    @SerializedName("member_type") val memberType: Int = 0,
    @SerializedName("period") val period: Int = 0,
    @SerializedName("zb_start_at") val zbStartAt: String = "",
    @SerializedName("zb_stop_at") val zbStopAt: Int = 0,
    @SerializedName("alive_type") val aliveType: Int = 0,
    @SerializedName("is_takegoods") val isTakegoods: Int = 0,
    @SerializedName("takegoods_id") val takegoodsId: String = "",
    @SerializedName("have_password") val havePassword: Int = 0,
    @SerializedName("resource_password") val resourcePassword: String = "",
    @SerializedName("alive_video_url") val aliveVideoUrl: String = "",
    @SerializedName("public_size_text") val publicSizeText: Double = 0.0
)
