/*
 * Models the lesson-control reply, binding ApiResponse's payload type to a single Data object that
 * Gson fills by the @SerializedName keys.
 */
package app.classroom.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 课堂控制信息返回数据，所有字段带默认值
 */
class LessonControlResponse : ApiResponse<LessonControlResponse.Data>() {
    /**
     * Property names copy the snake_case JSON keys. The Int flags and screen_type read 0 whenever
     * their key is absent.
     */
    data class Data(
        @SerializedName("lesson_id")             val lesson_id: String = "",
        @SerializedName("is_allow_control")      val is_allow_control: Int = 0,
        @SerializedName("is_multi_share")        val is_multi_share: Int = 0,
        @SerializedName("controller_id")         val controller_id: String = "",
        @SerializedName("current_switch_status") val current_switch_status: Int = 0,
        @SerializedName("puppet_id")             val puppet_id: String = "",
        @SerializedName("screen_type")           val screen_type: Int = 0
    )
}
