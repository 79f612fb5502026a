/*
 * Models an order listing. OrderHistory passes OrderListData as the type argument to ApiResponse,
 * and OrderListData pairs a count with a list of OrderItem records read by their annotated JSON
 * names. The defaults mean absent keys give 0, empty strings or an empty list.
 */
package app.account.bill

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class OrderHistory : ApiResponse<OrderHistory.OrderListData>() {
    data class OrderListData(
        @SerializedName("count") val count: Int = 0,
        @SerializedName("order_list") val orderList: List<OrderItem> = emptyList()
    ) {
        override fun toString(): String = "Data(count=$count, orderList=$orderList)"

        data class OrderItem(
            @SerializedName("bill_money") val billMoney: Double = 0.0,
            @SerializedName("bill_type_name") val billTypeName: String = "",
            @SerializedName("created_at") val createdAt: String = "",
            @SerializedName("is_income") val isIncome: Int = 0,
            @SerializedName("order_id") val orderId: String = "",
            @SerializedName("order_type") val orderType: String = "",
            @SerializedName("price") val price: Int = 0,
            @SerializedName("purchase_name") val purchaseName: String = ""
        ) {
            override fun toString(): String =
                "Order(billMoney=$billMoney, billTypeName=$billTypeName, createdAt=$createdAt, isIncome=$isIncome, orderId=$orderId, orderType=$orderType, price=$price, purchaseName=$purchaseName)"
        }
    }
}
