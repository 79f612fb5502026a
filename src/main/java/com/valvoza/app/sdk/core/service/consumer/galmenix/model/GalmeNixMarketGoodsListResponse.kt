package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/** The live room's marketing lists; each list also comes as raw JSON, parsed by the room's analyzers. */
class GalmeNixMarketGoodsListResponse {
    var code = 0
    var msg: String? = null
    var data: Data? = null

    class Data {
        @SerializedName("goods_list")
        var goodsList_json: JsonElement = JsonArray()
        @Transient
        var goodsList: List<Goods>? = null
        @SerializedName("card_list")
        var cardList_json: JsonElement = JsonArray()
        @Transient
        var cardList: List<Card>? = null
    }

    class Goods {
        @SerializedName("resource_type") var resourceType = 0
        @SerializedName("resource_id") var resourceId = ""
        var title = ""
        @SerializedName("img_url") var imgUrl = ""
        var price = 0.0
        @SerializedName("line_price") var linePrice = ""
        @SerializedName("is_activity") var isActivity = 0
        @SerializedName("activity_type") var activityType = 0
        @SerializedName("activity_price") var activityPrice = 0.0
        @SerializedName("target_url") var targetUrl = ""
        var stock = -1
        @SerializedName("course_offline_type") var courseOfflineType = 0
    }

    class Card {
        var id = 0
        @SerializedName("img_url_compressed") var imgUrlCompressed = ""
        @SerializedName("img_url") var imgUrl = ""
        var name = ""
        var description = ""
        var type: Int? = null
        @SerializedName("card_link") var cardLink: String? = null
    }
}
