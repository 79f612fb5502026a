/*
 * Outgoing responder payload; every field is non-null, unlike the parsed ResponderMessage.
 */
package responder

import com.google.gson.annotations.SerializedName

data class ResponderData(
    @SerializedName("action")
    val action: String,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("key")
    val key: String
)
