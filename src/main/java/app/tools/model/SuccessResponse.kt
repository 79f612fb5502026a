package app.tools.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 成功响应
 */
class SuccessResponse : ApiResponse<SuccessResponse.Data>() {
    /**
     * 成功data
     */
    data class Data(
        @SerializedName("is_success")
        val isSuccess: Int? = 0
    )
}
