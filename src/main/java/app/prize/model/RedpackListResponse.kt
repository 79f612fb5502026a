/*
 * Types the collector list reply as an ApiResponse whose payload holds a count and the entries.
 */
package app.prize.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 红包收集者列表响应
 */
class RedpackListResponse : ApiResponse<RedpackListResponse.Data>() {

    /**
     * Absent keys fall back to 0 and an empty list rather than null.
     */
    data class Data(
        @SerializedName("count")
        val count: Int = 0,

        @SerializedName("list")
        val list: List<StudentItem> = emptyList()
    )
}
