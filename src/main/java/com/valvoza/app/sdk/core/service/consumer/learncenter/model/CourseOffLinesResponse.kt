/*
 * Maps a page of offline courses. Data carries the list and page_count, each Course maps its
 * snake_case JSON keys through SerializedName, and LessonInfo nests a detail with a name and a
 * label.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class CourseOffLinesResponse : ApiResponse<CourseOffLinesResponse.Data>() {
    /**
     * pageCount falls back to 0 and list to null when their keys are absent.
     */
    class Data(
        val list: List<Course>? = null,
        @SerializedName("page_count") val pageCount: Int = 0
    ) {
        /** 线下课 */
        class Course(
            @SerializedName("cover_url") val coverUrl: String? = null,
            val title: String? = null,
            @SerializedName("teacher_name") val teacherName: String? = null,
            @SerializedName("lesson_info") val lessonInfo: LessonInfo? = null,
            @SerializedName("lesson_count") val lessonCount: Int = 0,
            @SerializedName("course_type") val courseType: Int = 0,
            val status: Int = 0,
            @SerializedName("app_id") val appId: String? = null,
            val url: String? = null
        )

        /**
         * The lesson's text sits one level down in detail. A caller reads
         * lessonInfo?.detail?.name, and any step may be null.
         */
        class LessonInfo(val detail: Detail? = null) {
            class Detail(val name: String? = null, val label: String? = null)
        }
    }
}
