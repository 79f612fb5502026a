/*
 * Holds a Gson-mapped response envelope with a string payload, a numeric code and a message.
 */
package app.classroom.model

import com.google.gson.annotations.SerializedName

class ApiResponse (
    @SerializedName("data")
    val data: String = "",
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("msg")
    val msg: String = ""
)
