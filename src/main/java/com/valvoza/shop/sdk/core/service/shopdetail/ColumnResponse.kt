/*
 * Gson models for the relation-resource reply: ApiResponse's data binds to Data, which can carry a
 * list of ColumnDetail.Item, a periodical count and a list of Data.Goods side by side.
 */
package com.valvoza.shop.sdk.core.service.shopdetail

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** 商品关系资源列表（xe.goods.relation.get） */
class ColumnResponse : ApiResponse<ColumnResponse.Data>() {

    /**
     * items falls back to an empty list while periodicalCount and goods stay null when absent; in
     * Goods the property names differ from the keys: appId holds resource_id, titleValue holds
     * video_url and appIdValue holds m3u8_url.
     */
    class Data(
        @SerializedName("list") val items: List<ColumnDetail.Item> = emptyList(),
        @SerializedName("periodical_count") val periodicalCount: Int? = null,
        @SerializedName("goods_list") val goods: List<Goods>? = null
    ) {
        /** A column's resource as the small-column catalog reads it. */
        class Goods(
            @SerializedName("resource_id") val appId: String = "",
            @SerializedName("resource_type") val appTypeValue: Int = 0,
            @SerializedName("title") val title: String? = "",
            @SerializedName("img_url_compressed") val imgUrlValue: String = "",
            @SerializedName("img_url") val coverImg: String? = "",
            @SerializedName("video_url") val titleValue: String = "",
            @SerializedName("m3u8_url") val appIdValue: String = "",
            @SerializedName("projection_video_url") val projectionUrl: String = "",
            @SerializedName("audio_url") val audioUrl: String? = "",
            @SerializedName("view_count") val viewCount: Int = 0,
            @SerializedName("start_at") val startTime: String? = "",
            @SerializedName("learn_progress") val learnProgress: Int = 0,
            @SerializedName("is_finish") val finishState: Int = 0,
            @SerializedName("alive_state") val state: Int = 0,
            @SerializedName("alive_start_at") val aliveStartAt: String = "",
            @SerializedName("alive_stop_at") val aliveStopAt: String = ""
        )
    }

    /**
     * Only a namespace for Item and Column; it holds no data of its own.
     */
    class ColumnDetail {
        /**
         * Each string may be null; column gives the item its parent column's title.
         */
        class Item(
            @SerializedName("app_id") val appId: String?,
            @SerializedName("resource_id") val resourceId: String?,
            @SerializedName("title") val title: String?,
            @SerializedName("img_url") val imgUrl: String?,
            @SerializedName("audio_url") val audioUrl: String?,
            @SerializedName("column") val column: Column = Column(null)
        )

        class Column(@SerializedName("title") val title: String?)
    }
}
