/*
 * Gson model whose fields map to the system_type and system_action JSON keys.
 */
package app.live.message

import com.google.gson.annotations.SerializedName

data class LiveSystemMessage(
    @SerializedName("system_type")
    val systemType: Int = 0,
    @SerializedName("system_action")
    val systemAction: String,
)
