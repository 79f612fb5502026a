/*
 * Incoming responder message parsed by handleMessage; every field is nullable because any of them
 * may be absent.
 */
package app.bigclass.responder

import com.google.gson.annotations.SerializedName

internal data class ResponderMessage(
    @SerializedName("action")
    val action: String?,
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("userName")
    val userName: String?,
    @SerializedName("key")
    val key: String?,
)
