/*
 * Builds the JSON for submitting a choice answer, always with action PUT. The data class is turned
 * into a JSON string by toJson, then parsed into a JSONObject, which throws JSONException if that
 * string is not a valid object.
 */
package bigclass.choice.model

import app.json.toJson
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun buildSubmitJson(
    questionId: String,
    userId: String,
    selectedOptions: List<String>,
    questionType: Int
): JSONObject {
    return JSONObject(
        ChoiceAnswerSubmitData(
            action = ChoiceActionNames.PUT,
            answerInfo = ChoiceAnswerSubmitData.AnswerInfo(
                id = questionId,
                userId = userId,
                answer = selectedOptions,
                questionType = questionType
            )
        ).toJson()
    )
}
