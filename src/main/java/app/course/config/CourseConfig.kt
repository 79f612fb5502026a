package app.course.config

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 课程配置信息
 */
class CourseConfig : ApiResponse<CourseConfig.Data>() {

    /**
     * 课程配置数据
     */
    data class Data(
        @SerializedName("app_id")
        val appId: Boolean? = null,

        @SerializedName("enable_course_cache")
        val enableCourseCache: Int?
    )
}
