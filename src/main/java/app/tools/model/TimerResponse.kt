package app.tools.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 定时器响应
 */
class TimerResponse : ApiResponse<TimerResponse.Data>() {
    /**
     * 定时器data
     */
    data class Data(
        @SerializedName("timer_id")
        val timerId: Int? = null,
        
        @SerializedName("state")
        val state: Int? = null,
        
        @SerializedName("remainder")
        val remainder: Long? = null,
        
        @SerializedName("inti_time")
        val intiTime: Long? = null
    )
}
