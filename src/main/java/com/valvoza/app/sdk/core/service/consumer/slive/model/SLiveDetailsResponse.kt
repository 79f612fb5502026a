/*
 * Maps the live detail answer, whose payload sits two levels deep. ApiResponse's data is Outer,
 * whose data is Data, whose content holds the detail, settings, shop, share info and web link. No
 * field has a default and every one is nullable, so Gson leaves an absent key null. Callers walk
 * data?.data?.content?.detail and handle null at each step.
 */
package com.valvoza.app.sdk.core.service.consumer.slive.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** xe.alive.detail.get: the details nest under data.data. */
class SLiveDetailsResponse : ApiResponse<SLiveDetailsResponse.Outer>() {
    data class Outer(@SerializedName("data") val data: Data?)

    data class Data(@SerializedName("content") val content: Content?)

    data class Content(
        @SerializedName("detail") val detail: Detail?,
        @SerializedName("web_url") val webUrl: String?,
        @SerializedName("setting") val setting: Setting?,
        @SerializedName("shop_info") val shopInfo: ShopInfo?,
        @SerializedName("share_info") val shareInfo: ShareInfo?
    )

    /**
     * view_count arrives as a String, not a number. zb_countdown_time is stored as seconds, and
     * alive_mode is read into isDorneTra.
     */
    data class Detail(
        @SerializedName("title") val title: String?,
        @SerializedName("img_url") val coverUrl: String?,
        @SerializedName("summary") val details: String?,
        @SerializedName("view_count") val playCount: String?,
        @SerializedName("zb_start_at") val startTime: String?,
        @SerializedName("alive_type") val liveType: Int?,
        @SerializedName("alive_state") val liveState: Int?,
        @SerializedName("zb_countdown_time") val countDownTimeSeconds: Int?,
        @SerializedName("alive_mode") val isDorneTra: Int?,
        @SerializedName("status_flag") val statusFlag: Int?
    )

    /**
     * have_password is an Int flag, not a Boolean, while can_select is a Boolean. price and
     * line_price are Ints.
     */
    data class Setting(
        @SerializedName("have_password") val havePassword: Int?,
        @SerializedName("price") val price: Int?,
        @SerializedName("line_price") val linePrice: Int?,
        @SerializedName("can_select") val canSelect: Boolean?
    )

    /**
     * The inner shop_info key is a plain String, separate from this ShopInfo type of the same
     * name.
     */
    data class ShopInfo(
        @SerializedName("app_id") val appId: String?,
        @SerializedName("display_resources_count") val displayResourcesCount: Int?,
        @SerializedName("shop_cover") val shopCover: String?,
        @SerializedName("shop_logo") val shopLogo: String?,
        @SerializedName("shop_name") val shopName: String?,
        @SerializedName("shop_info") val shopInfo: String?
    )

    /**
     * The share link comes from room.url, while the custom text and images come from
     * custom_share_info.
     */
    data class ShareInfo(
        @SerializedName("room") val room: Room?,
        @SerializedName("custom_share_info") val customShareInfo: CustomShareInfo?
    )

    data class Room(@SerializedName("url") val url: String?)

    /**
     * Property names keep the JSON's snake_case. share_img_url_compressed is a separate key from
     * share_img_url.
     */
    data class CustomShareInfo(
        @SerializedName("share_desc") val share_desc: String?,
        @SerializedName("share_img_url") val share_img_url: String?,
        @SerializedName("share_img_url_compressed") val share_img_url_compressed: String?,
        @SerializedName("share_title") val share_title: String?
    )
}
