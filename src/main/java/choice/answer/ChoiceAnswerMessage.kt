/*
 * Gson mapping of an incoming choice-question message: an action plus answerInfo describing one
 * question, its online users, its answer and correct items, and each user's response.
 */
package choice.answer

import com.google.gson.annotations.SerializedName

/**
 * 选择题答案消息。
 */
data class ChoiceAnswerMessage(
    @SerializedName("action")
    val action: String? = null,
    @SerializedName("answerInfo")
    var answerInfo: AnswerInfo? = null
) {
    /**
     * Every parameter has a default, so the class has a no-argument constructor, and fields
     * missing from the JSON keep these values: empty lists, a null questionType and a time of 0.
     */
    data class AnswerInfo(
        @SerializedName("id")
        val id: String? = null, // 本道题id
        @SerializedName("onLineUserIds")
        val onLineUserIds: List<String> = mutableListOf(), // 全部在线用户id
        @SerializedName("answerItems")
        var answerItems: List<String> = mutableListOf(),
        @SerializedName("answerRightItems")
        var answerRightItems: List<String> = mutableListOf(),
        @SerializedName("questionType")
        var questionType: Int? = null,

        @SerializedName("responseUserList")
        val responseUserList: List<ResponseUserItem> = mutableListOf(), // 用户的回答列表

        @SerializedName("time")
        val time: Long = 0L // 时间戳
    ) {
        /**
         * One user's response to the question. answerIsRight and speedTime are read from the
         * message as sent, and nothing here computes them.
         */
        data class ResponseUserItem(
            @SerializedName("answer")
            val answer: List<String> = mutableListOf(), // 用户回答的选项
            @SerializedName("id")
            val id: String = "", // 本道题id
            @SerializedName("questionType")
            val questionType: Int = 0,
            @SerializedName("userId")
            val userId: String = "", // 用户id
            @SerializedName("speedTime")
            val speedTime: Long = 0L,
            @SerializedName("answerIsRight")
            val answerIsRight: Boolean = false,
        )
    }
}
