/*
 * Incoming responder message parsed by Gson; any field absent from the JSON is left null.
 */
package responder

import com.google.gson.annotations.SerializedName

data class ResponderMessage (
    @SerializedName("action")
    val action: String?,
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("userName")
    val userName: String?,
    @SerializedName("key")
    val key: String?
)
