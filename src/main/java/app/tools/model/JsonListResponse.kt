package app.tools.model

import app.shop.net.ApiResponse
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 通用JSON列表响应
 */
class JsonListResponse : ApiResponse<JsonListResponse.Data>() {
    /**
     * JSON列表data
     */
    data class Data(
        @SerializedName("list")
        val list: List<JsonObject>?
    )
}
