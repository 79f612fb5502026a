/*
 * Outgoing payload for one user's choice answer. Unlike ChoiceAnswerMessage, every field is
 * non-null and only questionType has a default.
 */
package bigclass.choice.model

import com.google.gson.annotations.SerializedName

data class ChoiceAnswerSubmitData(
    @SerializedName("action")
    val action: String,
    @SerializedName("answerInfo")
    val answerInfo: AnswerInfo
) {
    data class AnswerInfo(
        @SerializedName("id")
        val id: String,
        @SerializedName("userId")
        val userId: String,
        @SerializedName("answer")
        val answer: List<String>,
        @SerializedName("questionType")
        val questionType: Int = 0
    )
}
