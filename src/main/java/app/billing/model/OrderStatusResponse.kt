/*
 * Maps an order-status payload into Data, where orderState stays a raw Int code and price stays a
 * String.
 */
package app.billing.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class OrderStatusResponse : ApiResponse<OrderStatusResponse.Data>() {
    data class Data(
        @SerializedName("order_id") val orderId: String = "",
        @SerializedName("order_state") val orderState: Int = 0,
        @SerializedName("price") val price: String = ""
    )
}
