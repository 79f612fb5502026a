/*
 * Outgoing answer payload that Gson writes under the action, userId and key names.
 */
package app.bigclass.responder

import com.google.gson.annotations.SerializedName

internal data class ResponderData(
    @SerializedName("action")
    val action: String,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("key")
    val key: String,
)
