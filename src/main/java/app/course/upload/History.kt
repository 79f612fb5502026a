/*
 * Gson-mapped record of a type and process, stamped by default with creation time in epoch
 * milliseconds as text.
 */
package app.course.upload

import com.google.gson.annotations.SerializedName

data class History(
    @SerializedName("type")
    val type: Int,
    @SerializedName("process")
    val process: Int,
    @SerializedName("time")
    val time: String = System.currentTimeMillis().toString()
)
