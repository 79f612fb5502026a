/*
 * Gson-mapped response body for an order remittance call, carrying an order ID and a remittance ID
 * that both default to empty strings.
 */
package app.billing.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class OrderRemitResponse: ApiResponse<OrderRemitResponse.Data>() {
    data class Data(
        @SerializedName("order_id") val orderId: String = "",  //  下單編號
        @SerializedName("remit_id") val remitId: String = "",  // 匯款ID
    )
}
