/*
 * Serializes a system message to a JSON string, setting system_type and system_action first and
 * then merging in any extras.
 */
package app.live.message

import app.json.jsonOrgObjectOf
import app.json.putAll
import org.json.JSONObject

fun buildSystemMessageJson(
    systemAction: String,
    extras: JSONObject? = null,
    systemType: Int = 0,
): String {
    return jsonOrgObjectOf(
        "system_type" to systemType,
        "system_action" to systemAction,
    ).putAll(extras).toString()
}
