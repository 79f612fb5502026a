/*
 * Models the JSON body of a goods-list response. LiveGoodsList extends ApiResponse with Data as
 * its type argument. Data carries a list of Goods plus a total, and each Goods nests one Info
 * holding the item's sale and status fields. Gson matches each property through the key in its
 * SerializedName annotation, so renaming a Kotlin property keeps the wire format, but editing an
 * annotation string stops that field from being filled.
 */
package app.course.upload

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Declares no members of its own; it only fixes ApiResponse's type parameter so the response body
 * is parsed as Data.
 */
class LiveGoodsList : ApiResponse<LiveGoodsList.Data>() {

    /**
     * total is read from its own key rather than taken from goods_list.size.
     */
    data class Data(
        @SerializedName("goods_list")
        val goods_list: List<Goods>,
        @SerializedName("total")
        val total: Int
    )

    /**
     * content_app_id is the only nullable property here. Times such as finished_at,
     * last_learn_time and create_at stay raw strings, and is_finish is a numeric code, so callers
     * parse or compare them themselves.
     */
    data class Goods(
        @SerializedName("content_app_id")
        val content_app_id: String?,
        @SerializedName("finished_at")
        val finished_at: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("info")
        val info: Info,
        @SerializedName("is_finish")
        val is_finish: Int,
        @SerializedName("last_learn_time")
        val last_learn_time: String,
        @SerializedName("learn_progress")
        val learn_progress: Int,
        @SerializedName("org_learn_progress")
        val org_learn_progress: String,
        @SerializedName("resource_id")
        val resource_id: String,
        @SerializedName("resource_type")
        val resource_type: Int,
        @SerializedName("spend_time")
        val spend_time: Int,
        @SerializedName("app_id")
        val app_id: String,
        @SerializedName("create_at")
        val create_at: String,
        @SerializedName("jump_url")
        val jump_url: String
    )

    /**
     * marketing_info is typed Any, so Gson fills it with whatever generic shape the JSON holds,
     * such as a map for an object, and callers must cast.
     */
    data class Info(
        @SerializedName("alive_start_at")
        val alive_start_at: String,
        @SerializedName("alive_status")
        val alive_status: Int,
        @SerializedName("alive_stop_at")
        val alive_stop_at: String,
        @SerializedName("author")
        val author: String,
        @SerializedName("distribution_resource_id")
        val distribution_resource_id: String,
        @SerializedName("goods_id")
        val goods_id: String,
        @SerializedName("goods_type")
        val goods_type: Int,
        @SerializedName("has_buy")
        val has_buy: Int,
        @SerializedName("img_url")
        val img_url: String,
        @SerializedName("img_url_compressed")
        val img_url_compressed: String,
        @SerializedName("img_url_compressed_larger")
        val img_url_compressed_larger: String,
        @SerializedName("is_expire")
        val is_expire: Int,
        @SerializedName("is_ineffective")
        val is_ineffective: Int,
        @SerializedName("is_stop_sell")
        val is_stop_sell: Int,
        @SerializedName("is_try")
        val is_try: Int,
        @SerializedName("line_price")
        val line_price: Int,
        @SerializedName("marketing_info")
        val marketing_info: Any,
        @SerializedName("org_summary")
        val org_summary: String,
        @SerializedName("periodical_count")
        val periodical_count: Int,
        @SerializedName("price")
        val price: Int,
        @SerializedName("sale_status")
        val sale_status: Int,
        @SerializedName("state")
        val state: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("update_status")
        val update_status: Int,
        @SerializedName("is_lookback")
        val is_lookback: Int
    )
}
