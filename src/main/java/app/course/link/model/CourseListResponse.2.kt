/*
 * Describes the course list reply that Gson reads from JSON, with each property bound to a
 * snake_case key through SerializedName. Data holds the paging fields and the list of Course
 * entries. Every constructor parameter has a default, so Kotlin also generates a no-argument
 * constructor, and Gson keeps these defaults for keys missing from the JSON.
 */
package app.course.link.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Passes Data as the type argument to ApiResponse and adds no members of its own.
 */
class CourseListResponse : ApiResponse<CourseListResponse.Data>(){
    /**
     * A JSON null still overrides a default with null, so callers must null-check isLast, list and
     * total.
     */
    data class Data(
        @SerializedName("is_last")
        val isLast: Int? = 0,
        @SerializedName("list")
        val list: List<Course>? = listOf(),
        @SerializedName("total")
        val total: Int? = 0
    ){
        /**
         * Timestamps stay as raw strings and all status and type codes stay as plain Ints, with
         * nothing parsed here.
         */
        data class Course(
            @SerializedName("alive_mode")
            val aliveMode: Int? = 0,
            @SerializedName("alive_status")
            val aliveStatus: Int? = 0,
            @SerializedName("app_id")
            val appId: String? = "",
            @SerializedName("content_app_id")
            val contentAppId: String? = "",
            @SerializedName("created_at")
            val createdAt: String? = "",
            @SerializedName("id")
            val id: Int? = 0,
            @SerializedName("img_url")
            val imgUrl: String? = "",
            @SerializedName("img_url_compressed")
            val imgUrlCompressed: String? = "",
            @SerializedName("is_lookback")
            val isLookback: Int? = 0,
            @SerializedName("learn_progress")
            val learnProgress: Int? = 0,
            @SerializedName("resource_count")
            val resourceCount: Int? = 0,
            @SerializedName("resource_name")
            val resourceName: String? = "",
            @SerializedName("resource_type")
            val resourceType: Int? = 0,
            @SerializedName("resources_id")
            val resourcesId: String? = "",
            @SerializedName("room_id")
            val roomId: String? = "",
            @SerializedName("start_at")
            val startAt: String? = "",
            @SerializedName("stop_at")
            val stopAt: String? = "",
            @SerializedName("jump_url")
            val jumpUrl: String? = "",
            @SerializedName("finished_state")
            val finishedState: Int? = 0,
        )
    }
}
