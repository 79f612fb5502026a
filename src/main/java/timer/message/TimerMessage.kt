/*
 * Gson-mapped timer message with a nullable action type and seconds value.
 */
package timer.message

import com.google.gson.annotations.SerializedName

data class TimerMessage(
    @SerializedName("actionType")
    val actionType: String?,
    @SerializedName("second")
    val second: Long?
)
