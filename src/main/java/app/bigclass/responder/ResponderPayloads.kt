/*
 * Builds the ANSWER payload by serializing ResponderData, then reparsing it into a JSONObject.
 */
package app.bigclass.responder

import app.json.toJson
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun buildAnswer(userId: String, key: String): JSONObject {
    return JSONObject(toJson(ResponderData(ResponderAction.ANSWER, userId, key)))
}
