/*
 * Gson model of the free-course list reply: ApiResponse's data binds to Data, whose list holds
 * Item entries with ids, display text and live timing.
 */
package com.valvoza.shop.sdk.core.service.shoplist

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** A shop's free courses, a page at a time. */
class ShopFreeListResponse : ApiResponse<ShopFreeListResponse.Data>() {

    /**
     * list stays null when the key is missing, so callers handle null and empty alike.
     */
    class Data(@SerializedName("list") val list: List<Item>? = null)

    /**
     * Only isSubscribe is nullable; the other fields fall back to empty or 0.
     */
    class Item(
        @SerializedName("app_id") val appId: String = "",
        @SerializedName("title") val title: String = "",
        @SerializedName("resource_id") val resourceId: String = "",
        @SerializedName("resource_type") val resourceType: Int = 0,
        @SerializedName("img_url") val imgUrl: String = "",
        @SerializedName("org_summary") val orgSummary: String = "",
        @SerializedName("is_subscribe") val isSubscribe: Int? = 0,
        @SerializedName("alive_status") val aliveStatus: Int = 0,
        @SerializedName("alive_start_at") val aliveStartAt: String = "",
        @SerializedName("alive_stop_at") val aliveStopAt: String = "",
        @SerializedName("is_lookback") val isLookback: Int = 0
    )
}
