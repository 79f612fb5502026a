package app.live.message

import app.json.putAll as append
import app.json.jsonOrgObjectOf as jsonObjectOf
import org.json.JSONObject

fun buildSystemMessageJson(
    systemAction: String,
    extras: JSONObject? = null,
    systemType: Int = 0,
): String {
    // The base keys match LiveSystemMessage's names; any extras are appended after them.
    return jsonObjectOf(
        "system_type" to systemType,
        "system_action" to systemAction,
    ).append(extras).toString()
}
