/*
 * Models a paged shop list reply. The ApiResponse payload is Data, which holds the shops plus a
 * total and a list type, and each Shop carries its own optional list of subscribed resources. Gson
 * maps the snake_case keys through SerializedName.
 */
package app.course.list

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class ShopListResponse : ApiResponse<ShopListResponse.Data>() {

    data class Data(
        @SerializedName("lists") val lists: List<Shop>,
        @SerializedName("total") val total: Int,
        @SerializedName("list_type") val list_type: Int
    )

    /**
     * content_app_id is read from either the content_app_id or the content_app_Id key, and
     * resources may be null.
     */
    data class Shop(
        @SerializedName("shop_icon") val shop_icon: String,
        @SerializedName("app_id") val app_id: String,
        @SerializedName(value = "content_app_id", alternate = ["content_app_Id"]) val content_app_id: String?,
        @SerializedName("shop_name") val shop_name: String,
        @SerializedName("resources") val resources: List<SubscribeLists>?
    )

    /**
     * The Kotlin property learning_progress is filled from the learn_progress JSON key, and its
     * default of 0 covers direct construction.
     */
    data class SubscribeLists(
        @SerializedName("app_id") val app_id: String,
        @SerializedName("content_app_id") val content_app_id: String?,
        @SerializedName("id") val id: Int,
        @SerializedName("img_url") val img_url: String?,
        @SerializedName("resources_id") val resources_id: String,
        @SerializedName("resource_type") val resource_type: Int,
        @SerializedName("resource_name") val resource_name: String?,
        @SerializedName("alive_status") val alive_status: Int,
        @SerializedName("room_id") val room_id: String,
        @SerializedName("start_at") val start_at: String,
        @SerializedName("stop_at") val stop_at: String,
        @SerializedName("is_lookback") val is_lookback: Int,
        @SerializedName("learn_progress") val learning_progress: Int = 0
    )
}
