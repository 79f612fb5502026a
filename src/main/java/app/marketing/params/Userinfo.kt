/*
 * Wraps a nullable phone string; Gson by default omits the phone key when it is null.
 */
package app.marketing.params

import com.google.gson.annotations.SerializedName

data class Userinfo(
    @SerializedName("phone")
    val phone: String?
)
