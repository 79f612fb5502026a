/*
 * Builds the submission for a put action. It serialises ChoiceAnswerSubmitData with toJson, then
 * parses that string back into a JSONObject.
 */
package choice.answer

import app.json.toJson
import org.json.JSONException
import org.json.JSONObject

/**
 * The JSONObject constructor throws JSONException if the serialised string is not a valid JSON
 * object.
 */
@Throws(JSONException::class)
fun buildSubmitJson(
    questionId: String,
    userId: String,
    selectedOptions: List<String>,
    questionType: Int
): JSONObject =
    JSONObject(
        ChoiceAnswerSubmitData(
            action = ChoiceAnswerConstants.ACTION_PUT,
            answerInfo = ChoiceAnswerSubmitData.AnswerInfo(
                id = questionId,
                userId = userId,
                answer = selectedOptions,
                questionType = questionType,
            )
        ).toJson()
    )
