/*
 * Gson reads the reply as four independent parts: resource, shop, share and parents. Each part is
 * nullable, so a reply missing one still parses. Share nests content, with the card's title, text
 * and images, and extra, with its link. Every field inside defaults to null, so readers must
 * supply their own fallbacks.
 */
package com.valvoza.app.sdk.core.service.consumer.goods.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** A resource's detail as the audio page reads it: the resource (its audio and flags), the shop, the share card and the parent nodes. */
class GoodsDetailResponse2 : ApiResponse<GoodsDetailResponse2.Data>() {

    /**
     * parents keeps the server's order and is null, not empty, when the key is missing.
     */
    class Data(
        @SerializedName("resource") val resource: Resource? = null,
        @SerializedName("shop") val shop: Shop? = null,
        @SerializedName("share") val share: Share? = null,
        @SerializedName("parents") val parents: List<Parent>? = null,
    )

    /** Prices in fen; the flags are 1 (on) or 0. */
    class Resource(
        @SerializedName("title") val title: String? = null,
        @SerializedName("desc") val desc: String? = null,
        @SerializedName("audio_url") val audioUrl: String? = null,
        @SerializedName("cover_url") val coverUrl: String? = null,
        @SerializedName("price") val price: Int? = null,
        @SerializedName("line_price") val linePrice: Int? = null,
        @SerializedName("view_count") val viewCount: Int? = null,
        @SerializedName("start_at") val startAt: String? = null,
        @SerializedName("visible_on") val visibleOn: Int? = null,
        @SerializedName("can_select") val canSelect: Int? = null,
        @SerializedName("enable_download") val enableDownload: Int? = null,
        @SerializedName("enable_seek_and_speed") val enableSeekAndSpeed: Int? = null,
        @SerializedName("max_learn_progress") val maxLearnProgress: Int? = null,
        @SerializedName("default_share_img_url") val defaultShareImgUrl: String? = null,
        @SerializedName("play_length") val playLength: Int? = null,
        @SerializedName("audio_size") val audioSize: Double? = null,
    )

    /**
     * These keys differ from GoodsDetailResponse.ShopInfo: shop_logo_url here versus shop_logo
     * there, and display_resource_count versus shop_free_course_num. The two shop models are
     * therefore not interchangeable.
     */
    class Shop(
        @SerializedName("app_id") val appId: String? = null,
        @SerializedName("shop_name") val shopName: String? = null,
        @SerializedName("shop_desc") val shopDesc: String? = null,
        @SerializedName("shop_logo_url") val shopLogoUrl: String? = null,
        @SerializedName("shop_cover_url") val shopCoverUrl: String? = null,
        @SerializedName("display_resource_count") val displayResourceCount: Int? = null,
    )

    /**
     * content and extra come as separate JSON objects, so a share with only a link gives a null
     * content.
     */
    class Share(
        @SerializedName("content") val content: Content? = null,
        @SerializedName("extra") val extra: Extra? = null,
    ) {
        // img_url and img_url_compressed are kept side by side, and either may be null.
        class Content(
            @SerializedName("title") val title: String? = null,
            @SerializedName("desc") val desc: String? = null,
            @SerializedName("img_url") val imgUrl: String? = null,
            @SerializedName("img_url_compressed") val imgUrlCompressed: String? = null,
        )

        // The link is the only field extra carries.
        class Extra(@SerializedName("link") val link: String? = null)
    }

    /** A column or course the resource sits in. */
    class Parent(
        @SerializedName("id") val id: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("desc") val desc: String? = null,
    )
}
