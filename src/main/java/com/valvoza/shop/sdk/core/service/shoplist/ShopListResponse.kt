/*
 * Gson model of the subscribed-shops reply: Data lists Shop entries with total and list_type, and
 * each Shop nests an optional list of its Resource entries.
 */
package com.valvoza.shop.sdk.core.service.shoplist

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** The shops the student has subscribed in, each with its first resources. */
class ShopListResponse : ApiResponse<ShopListResponse.Data>() {

    /**
     * items falls back to an empty list and total and listTypeValue to 0 when their keys are
     * absent.
     */
    class Data(
        @SerializedName("lists") val items: List<Shop> = listOf(),
        @SerializedName("total") val total: Int = 0,
        @SerializedName("list_type") val listTypeValue: Int = 0
    )

    /**
     * resources is null rather than empty when the key is missing.
     */
    class Shop(
        @SerializedName("app_id") val appId: String = "",
        @SerializedName("content_app_id") val contentAppId: String? = null,
        @SerializedName("shop_icon") val shopIcon: String = "",
        @SerializedName("shop_name") val shopName: String = "",
        @SerializedName("resources") val resources: List<Resource>? = null
    )

    /**
     * The id key here is resources_id, unlike resource_id in the other replies; startAt and stopAt
     * stay as raw strings.
     */
    class Resource(
        @SerializedName("app_id") val appId: String = "",
        @SerializedName("content_app_id") val contentAppId: String? = null,
        @SerializedName("resources_id") val resourcesId: String = "",
        @SerializedName("resource_type") val resourceType: Int = 0,
        @SerializedName("img_url") val imgUrl: String? = null,
        @SerializedName("resource_name") val resourceName: String? = null,
        @SerializedName("alive_status") val aliveStatus: Int = 0,
        @SerializedName("room_id") val roomId: String? = null,
        @SerializedName("start_at") val startAt: String? = null,
        @SerializedName("stop_at") val stopAt: String? = null,
        @SerializedName("is_lookback") val lookback: Int = 0,
        @SerializedName("learn_progress") val learnProgress: Int = 0
    )
}
