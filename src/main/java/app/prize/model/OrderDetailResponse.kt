/*
 * Describes the order detail reply as an ApiResponse whose payload is the nested Data record, so
 * Gson can fill the order fields from the response JSON.
 */
package app.prize.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 订单详情响应
 */
class OrderDetailResponse : ApiResponse<OrderDetailResponse.Data>() {

    data class Data(
        @SerializedName("id")
        val id: String? = null,

        @SerializedName("user_id")
        val userId: String? = null,

        @SerializedName("order_id")
        val orderId: String? = null,

        @SerializedName("resource_id")
        val resourceId: String? = null,

        @SerializedName("resource_type")
        val resourceType: String? = null,

        @SerializedName("wx_nickname")
        val wxNickname: String? = null,

        @SerializedName("wx_avatar")
        val wxAvatar: String? = null,

        @SerializedName("send_user_id")
        val sendUserId: String? = null,

        @SerializedName("created_at")
        val createdAt: String? = null,

        @SerializedName("money")
        val money: Int? = null
    )
}
