/*
 * Outgoing answer payload with non-null fields, built by buildSubmitJson for one user's selection
 * on one question.
 */
package choice.answer

import com.google.gson.annotations.SerializedName

/**
 * 提交的答案数据。
 */
data class ChoiceAnswerSubmitData(
    @SerializedName("action")
    val action: String,
    @SerializedName("answerInfo")
    val answerInfo: AnswerInfo

) {
    /**
     * questionType falls back to 0 when the caller omits it.
     */
    data class AnswerInfo(
        @SerializedName("id")
        val id: String, // 本道题id
        @SerializedName("userId")
        val userId: String, // 用户id
        @SerializedName("answer")
        val answer: List<String>, // 用户回答的选项
        @SerializedName("questionType")
        val questionType: Int = 0,
    )
}
