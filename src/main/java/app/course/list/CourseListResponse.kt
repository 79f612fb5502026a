/*
 * Describes the JSON shape of a paged course list reply. Gson fills it through the @SerializedName
 * keys, with the generic ApiResponse wrapping a Data payload that holds the course entries and an
 * is_last flag.
 */
package app.course.list

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class CourseListResponse: ApiResponse<CourseListResponse.Data>() {

    /**
     * is_last stays the raw integer from the JSON and is not converted to a Boolean.
     */
    data class Data(
        @SerializedName("list")
        val list: List<SingleCourseItem>,
        @SerializedName("is_last")
        val is_last: Int,
    )


    /**
     * content_app_id is the only nullable field. Gson bypasses Kotlin's null checks, though, so
     * other fields can still hold null when their key is absent.
     */
    data class SingleCourseItem(
        @SerializedName("app_id")
        val app_id: String,
        @SerializedName("content_app_id")
        val content_app_id: String?,
        @SerializedName("id")
        val id: Int,
        /** 课程封面 图片url 地址 **/
        @SerializedName("img_url")
        val img_url: String,
        /**课程名称 */
        @SerializedName("resource_name")
        val resource_name: String,
        @SerializedName("resource_type")
        val resource_type: Int,
        @SerializedName("resources_id")
        val resources_id: String,
        @SerializedName("create_at")
        val create_at: String,
        @SerializedName("alive_status")
        val alive_status: Int,
        @SerializedName("room_id")
        val room_id: String,
        @SerializedName("start_at")
        val start_at: String,
        @SerializedName("stop_at")
        val stop_at: String,
        @SerializedName("is_lookback")
        val is_lookback: Int,
        @SerializedName("learn_progress")
        val learn_progress: Int
    )


}
