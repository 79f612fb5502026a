/*
 * Wraps summary statistics for one item in ApiResponse, with totalTime kept as a string rather
 * than a number.
 */
package app.live3

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 标题、用户名、总时长、浏览量与评论数
 */
class StatisticsResponse : ApiResponse<StatisticsResponse.Data>() {

    /**
     * The counts default to -1, not 0, so a missing count stays apart from a reported zero.
     */
    data class Data(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("user_name")
        val userName: String = "",
        @SerializedName("total_time")
        val totalTime: String = "",
        @SerializedName("pv")
        val pv: Long = -1,
        @SerializedName("comment_count")
        val commentCount: Long = -1,
    )
}
