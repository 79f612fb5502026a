package responder

import com.valvoza.base.tools.ext.JsonExtKt
import org.json.JSONObject

/**
 * Always an answer action, converted from Gson JSON into an org.json object.
 */
fun buildAnswer(
    userId: String,
    key: String
): JSONObject {
    return JSONObject(
        JsonExtKt.toJson(
            ResponderData(
                action = ResponderAction.actionAnswer,
                userId = userId,
                key = key
            )
        )
    )
}
