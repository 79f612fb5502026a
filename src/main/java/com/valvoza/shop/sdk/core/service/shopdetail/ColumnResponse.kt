package com.valvoza.shop.sdk.core.service.shopdetail

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** 商品关系资源列表（xe.goods.relation.get） */
class ColumnResponse : ApiResponse<ColumnResponse.Data>() {

    class Data(
        @SerializedName("list") val items: List<ColumnDetail.Item> = emptyList()
    )

    class ColumnDetail {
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
