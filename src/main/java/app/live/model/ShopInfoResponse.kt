/*
 * Response payload describing a shop: its app id, logo, name, URL and integer user type, mapped by
 * Gson.
 */
package app.live.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class ShopInfoResponse : ApiResponse<ShopInfoResponse.Data>() {
    /**
     * Unlike the other payloads, these properties are declared non-nullable.
     */
    data class Data(
        @SerializedName("app_id") val appId: String,
        @SerializedName("shop_logo") val shopLogo: String,
        @SerializedName("shop_name") val shopName: String,
        @SerializedName("shop_url") val shopUrl: String,
        @SerializedName("user_type") val userType: Int
    )
}
