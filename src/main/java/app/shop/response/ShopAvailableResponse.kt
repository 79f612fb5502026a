/*
 * Response type whose Data holds one Boolean, mapped from JSON key available, defaulting to false.
 */
package app.shop.response

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class ShopAvailableResponse : ApiResponse<ShopAvailableResponse.Data>() {
    data class Data(
        @SerializedName("available")
        val available: Boolean = false
    )
}
