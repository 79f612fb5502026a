/*
 * Reads the live room's marketing reply in two stages. Gson puts the raw arrays of goods_list,
 * coupon_list and card_list into the *_json fields and skips the @Transient typed lists, which
 * stay null until assigned. Each raw field starts as an empty JsonArray, so a reply that omits a
 * list still leaves an array to parse. An explicit JSON null reads as JsonNull instead.
 */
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
        /**
         * Holding the list as a JsonElement lets the whole reply parse whatever shape the list's
         * items take.
         */
        @SerializedName("goods_list")
        var goodsList_json: JsonElement = JsonArray()
        @Transient
        var goodsList: List<Goods>? = null
        @SerializedName("coupon_list")
        var couponList_json: JsonElement = JsonArray()
        @Transient
        var couponList: List<Coupon>? = null
        @SerializedName("card_list")
        var cardList_json: JsonElement = JsonArray()
        @Transient
        var cardList: List<Card>? = null
    }

    /**
     * Fields default to empty strings and zeros. price and activity_price are doubles, while
     * line_price arrives as a string.
     */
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
        /**
         * stock defaults to -1 rather than 0, so a reply without stock can be told apart from one
         * reporting none left.
         */
        var stock = -1
        @SerializedName("course_offline_type") var courseOfflineType = 0
    }

    /** A coupon on offer in the room; prices in cents. */
    class Coupon {
        var id = ""
        var title = ""
        var type = 0
        @SerializedName("discount_way") var discountWay = 0
        @SerializedName("discount_percent") var discountPercent = 0
        @SerializedName("discount_limit_price") var discountLimitPrice = 0.0
        @SerializedName("spread_type") var spreadType = 0
        var price = 0.0
        @SerializedName("bind_res_count") var bindResCount = 0
        @SerializedName("require_price") var requirePrice = 0.0
        /**
         * valid_at, invalid_at, valid_after and manual_stop_at stay as the server's strings, empty
         * when absent. Nothing here parses them into times.
         */
        @SerializedName("valid_at") var validAt = ""
        @SerializedName("invalid_at") var invalidAt = ""
        @SerializedName("valid_after") var validAfter = ""
        @SerializedName("valid_day") var validDay = 0
        @SerializedName("manual_stop_at") var manualStopAt = ""
        @SerializedName("receive_rule") var receiveRule = 0
        var count = 0
        @SerializedName("has_received") var hasReceived = 0
        @SerializedName("can_share") var canShare = 0
        @SerializedName("is_use") var isUse = 0
        @SerializedName("use_count") var useCount = 0
        @SerializedName("coupon_state") var couponState = 0
        @SerializedName("activity_exception_msg") var activityExceptionMsg = ""
        @SerializedName("activity_state") var activityState = 0
        @SerializedName("can_del_since") var canDelSince = ""
        @SerializedName("surplus_count") var surplusCount = 0
    }

    /**
     * id is an Int here, while Coupon's id is a String. type and card_link are nullable, so absent
     * values read as null, not defaults.
     */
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
