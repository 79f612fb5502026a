/*
 * Carries two strings, serialized by Gson under cookie_channel and b_uid.
 */
package app.marketing.params

import com.google.gson.annotations.SerializedName

data class BProperties(
    @SerializedName("cookie_channel")
    val cookieChannel: String,
    @SerializedName("b_uid")
    val bUid: String

)
