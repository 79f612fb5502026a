/*
 * Describes the JSON body of an order-list reply for Gson: the generic base gets Data, which holds
 * orders and a count, and each order holds its own sub-orders. Every field is nullable, so a key
 * missing from the JSON is left as null.
 */
package order

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Passes Data as ApiResponse's type argument and adds no members of its own.
 */
class OrderListResponse : ApiResponse<OrderListResponse.Data>() {
    /**
     * totalCount is read from its own key and not counted from orderList, so the two need not
     * match.
     */
    data class Data(
        @SerializedName("order_list")
        val orderList: List<Order>?,
        @SerializedName("total_count")
        val totalCount: Int?
    ) {
        data class Order(
            @SerializedName("app_id")
            val appId: String?,
            @SerializedName("order_id")
            val orderId: String?,
            @SerializedName("server_type")
            val serverType: Int?,
            @SerializedName("price")
            val price: Int?,
            @SerializedName("discount_id")
            val discountId: String?,
            @SerializedName("discount_type")
            val discountType: Int?,
            @SerializedName("discount_price")
            val discountPrice: Int?,
            @SerializedName("order_state")
            val orderState: Int?,
            @SerializedName("invoice_state")
            val invoiceState: Int?,
            @SerializedName("created_at")
            val createdAt: String?,
            @SerializedName("qrcode_url")
            val qrcodeUrl: String?,
            @SerializedName("invoice")
            val invoice: Int?,
            @SerializedName("sub_order")
            val subOrder: List<SubOrder>?
        ) {
            /**
             * package_duration and duration_unit keep the JSON spelling as property names.
             */
            data class SubOrder(
                @SerializedName("type")
                val type: Int?,
                @SerializedName("price")
                val price: Int?,
                @SerializedName("package_id")
                val packageId: Int?,
                @SerializedName("name")
                val name: String?,
                @SerializedName("months")
                val months: Int?,
                @SerializedName("img_url")
                val imgUrl: String?,
                @SerializedName("package_duration")
                val package_duration: Int?,
                @SerializedName("duration_unit")
                val duration_unit: String?
            )
        }
    }
}
