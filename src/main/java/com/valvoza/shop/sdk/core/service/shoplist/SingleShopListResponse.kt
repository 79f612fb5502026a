/*
 * Gson model of one page of a shop's subscribed resources: Data holds the Item list and an is_last
 * flag, and each Item carries ids, display fields, live timing and progress.
 */
package com.valvoza.shop.sdk.core.service.shoplist

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** One shop's subscribed resources, a page at a time. */
class SingleShopListResponse : ApiResponse<SingleShopListResponse.Data>() {

    /**
     * isLastValue keeps the server's integer flag as sent, 0 when the key is missing.
     */
    class Data(
        @SerializedName("list") val items: List<Item> = listOf(),
        @SerializedName("is_last") val isLastValue: Int = 0
    )

    /**
     * Like ShopListResponse.Resource the id key is resources_id, but aliveStatus, isLookback and
     * learnProgress are nullable here.
     */
    class Item(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("app_id") val appId: String = "",
        @SerializedName("content_app_id") val contentAppId: String? = null,
        @SerializedName("resources_id") val resourcesId: String = "",
        @SerializedName("resource_type") val resourceType: Int = 0,
        @SerializedName("img_url") val imgUrl: String? = null,
        @SerializedName("resource_name") val resourceName: String? = null,
        @SerializedName("created_at") val createAt: String? = null,
        @SerializedName("alive_status") val aliveStatus: Int? = 0,
        @SerializedName("room_id") val roomId: String? = null,
        @SerializedName("start_at") val startAt: String? = null,
        @SerializedName("stop_at") val stopAt: String? = null,
        @SerializedName("is_lookback") val isLookback: Int? = 0,
        @SerializedName("learn_progress") val learnProgress: Int? = 0
    )
}
