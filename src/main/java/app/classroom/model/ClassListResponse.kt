/*
 * Models an API response that carries a list of classes. Gson maps JSON keys onto properties
 * through the SerializedName annotations, filling a nested Data that holds Class records. Every
 * property has a default, so a key missing from the JSON keeps the default value.
 */
package app.classroom.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Binds the generic ApiResponse to Data as its payload type.
 */
class ClassListResponse : ApiResponse<ClassListResponse.Data>() {

    /**
     * If class_list is absent, classList is an empty list rather than null.
     */
    data class Data(
        @SerializedName("class_list")
        val classList: List<Class> = emptyList(),
    ) {
        /**
         * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson can use.
         * Unlike the other numeric and flag fields, isCloseLoop defaults to 1 and is_exist_lesson
         * defaults to true.
         */
        data class Class(
            @SerializedName("app_id")
            val appId: String = "",
            @SerializedName("class_state")
            val classState: Int = 0,
            @SerializedName("class_type")
            val classType: Int = 0,
            @SerializedName("id")
            val id: String = "",
            @SerializedName("img_url_compressed")
            val imgUrlCompressed: String = "",
            @SerializedName("img_url_compressed_larger")
            val imgUrlCompressedLarger: String = "",
            @SerializedName("lesson_start_at")
            val lessonStartAt: String = "",
            @SerializedName("lesson_stop_at")
            val lessonStopAt: String = "",
            @SerializedName("shop_logo")
            val shopLogo: String = "",
            @SerializedName("shop_name")
            val shopName: String = "",
            @SerializedName("title")
            val title: String = "",
            @SerializedName("is_close_loop")
            val isCloseLoop: Int = 1,
            @SerializedName("before_time")
            val before_time: Int = 0,
            @SerializedName("is_exist_lesson")
            val is_exist_lesson: Boolean = true,
        )
    }
}
