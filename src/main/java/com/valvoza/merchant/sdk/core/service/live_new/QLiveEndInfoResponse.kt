package com.valvoza.merchant.sdk.core.service.live_new

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class QLiveEndInfoResponse : ApiResponse<QLiveEndInfoResponse.Data>() {
    /** A live's end summary; -1 marks a count the server left out. */
    class Data(
        @SerializedName("title") val title: String = "",
        @SerializedName("total_time") val totalTime: String = "",
        @SerializedName("pv") val pv: Long = -1,
        @SerializedName("comment_count") val commentCount: Long = -1,
    )
}
