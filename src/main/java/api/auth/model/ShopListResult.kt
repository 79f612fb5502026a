/*
 * Describes the JSON payload of a shop list response for Gson, with ApiResponse carrying Data,
 * Data holding ShopInfo entries and each entry optionally holding one LiveInfo. The
 * @SerializedName keys, not the Kotlin names, decide which JSON fields fill each property.
 */
package api.auth.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class ShopListResult : ApiResponse<ShopListResult.Data>() {

    /**
     * The lists value is nullable, so readers must treat a null or missing list apart from an
     * empty one, and total is parsed on its own rather than taken from the list size.
     */
    data class Data(
        @SerializedName("lists")
        val lists: List<ShopInfo>?,
        @SerializedName("total")
        val total: Int
    ){
        data class ShopInfo(
            @SerializedName("app_id")
            val appId: String,
            @SerializedName("shop_name")
            val shopName: String?,
            @SerializedName("shop_logo")
            val shopLogo: String?,
            @SerializedName("is_svip")
            val isSuperVip: Int,
            @SerializedName("message_count")
            val messageCount: Int,
            @SerializedName("course_count")
            val courseCount: Int,
            @SerializedName("living_alive")
            val aliveInfo: LiveInfo? = null,
            @SerializedName("is_show_app")
            val isShowApp: Int
        ){
            /**
             * Only aliveId is non-null here, and the other text fields may come back null.
             */
            data class LiveInfo(
                @SerializedName("alive_id")
                val aliveId: String,
                @SerializedName("content_app_id")
                val contentAppId: String?,
                @SerializedName("jump_url")
                val jumpUrl: String?,
                @SerializedName("resource_type")
                val resourceType: Int,
                @SerializedName("title")
                val title: String?
            )
        }
    }
}
