/*
 * Builds the answer message for a responder round, with action answer, the given user id and key,
 * as a JSON object.
 */
package responder

import app.json.toJson
import org.json.JSONObject

fun buildAnswer(
    userId: String,
    key: String
): JSONObject {
    return JSONObject(
        toJson(
            ResponderData(
                action = ResponderAction.actionAnswer,
                userId = userId,
                key = key
            )
        )
    )
}
