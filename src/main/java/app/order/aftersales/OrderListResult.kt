/*
 * Describes the order list response, whose payload wraps a page of orders along with a row count
 * and an is_support_es flag. Each order is a flat record that Gson fills through SerializedName
 * keys, so the Kotlin property names can differ from the JSON names, and any key that is missing
 * keeps the declared default.
 */
package app.order.aftersales

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 订单列表
 */
class OrderListResult : ApiResponse<OrderListResult.OrderListData>() {
    /**
     * Payload holding the orders and row_count; rowCount is read separately from orderList, so
     * nothing here ties it to orderList.size, and an absent order_list gives an empty list.
     */
    data class OrderListData(
        @SerializedName("is_support_es")
        val isSupportEs: Boolean = false,
        @SerializedName("order_list")
        val orderList: List<Order> = listOf(),
        @SerializedName("row_count")
        val rowCount: Int = 0
    ) {
        /**
         * One order row; amounts are Doubles, orderType is a list of strings, and only username
         * and wxAvatar are declared nullable.
         */
        data class Order(
            @SerializedName("app_id")
            val appId: String = "",
            @SerializedName("count")
            val count: Int = 0,
            @SerializedName("created_at")
            val createdAt: String = "",
            @SerializedName("img_url")
            val imgUrl: String = "",
            @SerializedName("order_id")
            val orderId: String = "",
            @SerializedName("order_state")
            val orderState: Int = 0,
            @SerializedName("order_state_type")
            val orderStateType: String = "",
            @SerializedName("order_type")
            val orderType: List<String> = listOf(),
            @SerializedName("pay_way")
            val payWay: Int = 0,
            @SerializedName("pay_way_desc")
            val payWayDesc: String = "",
            @SerializedName("price")
            val price: Double = 0.0,
            @SerializedName("purchase_name")
            val purchaseName: String = "",
            @SerializedName("refund_time")
            val refundTime: String = "",
            @SerializedName("resource_type")
            val resourceType: Int = 0,
            @SerializedName("resource_type_name")
            val resourceTypeName: String = "",
            @SerializedName("share_type")
            val shareType: Int = 0,
            @SerializedName("source")
            val source: Int = 0,
            @SerializedName("unit_price")
            val unitPrice: Double = 0.0,
            @SerializedName("use_collection")
            val useCollection: Int = 0,
            @SerializedName("user_id")
            val userId: String = "",
            @SerializedName("username")
            val username: String? = "",
            @SerializedName("wx_avatar")
            val wxAvatar: String? = ""
        )
    }
}
