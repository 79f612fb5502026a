/*
 * Gson models for a received choice-question message, whose action names a step such as release,
 * end or put. Every constructor parameter has a default, so Kotlin generates a no-arg constructor
 * and Gson keeps these defaults for fields missing from the JSON.
 */
package bigclass.choice.model

import com.google.gson.annotations.SerializedName

data class ChoiceAnswerMessage(
    @SerializedName("action") val action: String? = null,
    @SerializedName("answerInfo") var answerInfo: AnswerInfo? = null
) {
    /**
     * Question state: available answers, correct ones, online users and who responded.
     */
    data class AnswerInfo(
        @SerializedName("id") val id: String? = null,
        @SerializedName("onLineUserIds") val onLineUserIds: MutableList<String> = mutableListOf(),
        @SerializedName("answerItems") var answerItems: MutableList<String> = mutableListOf(),
        @SerializedName("answerRightItems") var answerRightItems: MutableList<String> = mutableListOf(),
        @SerializedName("questionType") var questionType: Int? = null,
        @SerializedName("responseUserList") val responseUserList: MutableList<ResponseUserItem> = mutableListOf(),
        @SerializedName("time") val time: Long = 0L
    ) {
        /**
         * One user's submitted answer, with correctness and speedTime as delivered by the sender.
         */
        data class ResponseUserItem(
            @SerializedName("answer") val answer: MutableList<String> = mutableListOf(),
            @SerializedName("id") val id: String = "",
            @SerializedName("questionType") val questionType: Int = 0,
            @SerializedName("userId") val userId: String = "",
            @SerializedName("speedTime") val speedTime: Long = 0L,
            @SerializedName("answerIsRight") val answerIsRight: Boolean = false
        )
    }
}
