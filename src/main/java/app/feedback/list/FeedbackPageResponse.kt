/*
 * Describes the JSON body of a paged feedback listing for Gson to read. FeedbackPageResponse binds
 * ApiResponse to FeedbackPageData. FeedbackPageData wraps a list of Feedback entries with the page
 * index, the page size and a last-page flag. Each Feedback entry holds its own list of Reply
 * objects. Property names differ from the JSON keys, so every field keeps its @SerializedName to
 * map the snake_case key onto the Kotlin name.
 */
package app.feedback.list

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class FeedbackPageResponse : ApiResponse<FeedbackPageResponse.FeedbackPageData>() {

    /**
     * isLastPage tells a caller when to stop asking for more pages, and list is nullable, so a
     * page without the list key must be treated as having no entries.
     */
    data class FeedbackPageData(
        @SerializedName("page_index")
        val page: Int,
        @SerializedName("page_size")
        val pageSize: Int,
        @SerializedName("is_last_page")
        val isLastPage: Boolean,
        @SerializedName("list")
        val list: List<Feedback>? = null
    ){
        /**
         * reportImgs and replys are lists, so one feedback can carry several images and several
         * replies, while createdAt stays a raw string with no date parsing here.
         */
        data class Feedback(
            @SerializedName("id")
            val id: Int,
            @SerializedName("user_id")
            val userId: String,
            @SerializedName("user_phone")
            val userPhone: String,
            @SerializedName("wx_nickname")
            val wxNickname: String,
            @SerializedName("wx_avatar")
            val wxAvatar: String,
            @SerializedName("wx_app_type")
            val wxAppType: String,
            @SerializedName("created_at")
            val createdAt: String,
            @SerializedName("app_id")
            val appId: String,
            @SerializedName("report_content")
            val reportContent: String,
            @SerializedName("report_imgs")
            val reportImgs: List<String>,
            @SerializedName("replys")
            val replys: List<Reply>,
            @SerializedName("type")
            val type: Int,
            @SerializedName("extra")
            val extra: String,
        ){
            data class Reply(
                @SerializedName("id")
                val id: Int,
                @SerializedName("src_id")
                val srcId: String,
                @SerializedName("send_nick_name")
                val sendNickName: String,
                @SerializedName("content")
                val content: String,
                @SerializedName("send_at")
                val sendAt: String
            )
        }
    }

}
