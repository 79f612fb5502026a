/*
 * Response model for course interaction addresses: ApiResponse carries Data, which Gson fills from
 * seven JSON keys. Each key is parsed into the same CourseInteractionUrl shape.
 */
package app.course.interaction

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 获取课程互动地址
 */
class CourseInteractionUrls : ApiResponse<CourseInteractionUrls.Data>() {
    /**
     * Each of the seven keys maps to a separate CourseInteractionUrl. No field has a default
     * value.
     */
    data class Data(
        @SerializedName("activity_url")
        val activityUrl: CourseInteractionUrl,
        @SerializedName("card_url")
        val cardUrl: CourseInteractionUrl,
        @SerializedName("community_url")
        val communityUrl: CourseInteractionUrl,
        @SerializedName("exam_url")
        val examUrl: CourseInteractionUrl,
        @SerializedName("exercise_url")
        val exerciseUrl: CourseInteractionUrl,
        @SerializedName("form_url")
        val formUrl: CourseInteractionUrl,
        @SerializedName("practice_url")
        val practiceUrl: CourseInteractionUrl
    ) {
        /**
         * type stays a raw string here and is not converted to InteractionType.
         */
        data class CourseInteractionUrl(
            @SerializedName("count")
            val count: Int,
            @SerializedName("detail_url")
            val detailUrl: String,
            @SerializedName("type")
            val type: String,
            @SerializedName("url")
            val url: String
        )
    }
}
