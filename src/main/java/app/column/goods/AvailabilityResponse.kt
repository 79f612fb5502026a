/*
 * Wraps the result of an availability check as an ApiResponse whose Data holds a single available
 * flag.
 */
package app.column.goods

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 可用性检查响应
 */
class AvailabilityResponse : ApiResponse<AvailabilityResponse.Data>() {

    data class Data(
        @SerializedName("available")
        val available: Boolean,
    )
}
