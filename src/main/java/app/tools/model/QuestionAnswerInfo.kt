package app.tools.model

import app.shop.net.ApiResponse
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * 题目信息
 */
class QuestionAnswerInfo : ApiResponse<QuestionAnswerInfo.Data>() {

    /**
     * 题目data
     */
    data class Data(
        @SerializedName("question_id")
        val quesionId: String? = null,

        @SerializedName("time_used")
        val time_used: Long = 0L,

        @SerializedName("left_time")
        val left_time: Long = 0L,

        @SerializedName("question_type")
        var question_type: Int = 0,

        @SerializedName("answer_items")
        val questionItem: JsonElement? = null,

        @SerializedName("right_answer")
        val rightAnswer: List<String> = ArrayList(),

        @SerializedName("state")
        val state: Int? = null,

        @SerializedName("timestamp")
        val timestamp: Long? = null,

        @SerializedName("answered_count")
        val answered_count: Int = 0,

        @SerializedName("should_answer_count")
        val should_answer_count: Int = 0,

        @SerializedName("list")
        val userList: List<Data1> = ArrayList(),

        @SerializedName("online_user_ids")
        val online_user_ids: List<String> = ArrayList()
    )
}
