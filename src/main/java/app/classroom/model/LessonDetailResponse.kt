/*
 * Describes the JSON body of a lesson-detail reply as Kotlin classes that Gson fills by matching
 * each @SerializedName key to a property. LessonDetailResponse binds Data as the payload type of
 * ApiResponse. Data holds course-level values and nests one Lesson, which holds lists of Teacher
 * and Assistant. Every constructor parameter has a default, so Kotlin emits a parameterless
 * constructor, and any key missing from the JSON keeps its default: an empty string, zero, false
 * or an empty list.
 */
package app.classroom.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Adds no members; subclassing with Data as the type argument lets Gson resolve the payload's
 * concrete type from the superclass.
 */
class LessonDetailResponse : ApiResponse<LessonDetailResponse.Data>() {

    /**
     * Changing a SerializedName value breaks the link to the server key, while renaming only the
     * Kotlin property does not. Keys such as app_id, id, title and the shop and image ones appear
     * again inside Lesson, and each copy is read from its own level of the JSON. The price and
     * line_price values are Int, so a fractional number there fails to parse.
     */
    data class Data(
        @SerializedName("app_id")
        val appId: String = "",
        @SerializedName("class_type")
        val classType: Int = 0,
        @SerializedName("id")
        val id: String = "",
        @SerializedName("img_url_compressed")
        val imgUrlCompressed: String = "",
        @SerializedName("img_url_compressed_larger")
        val imgUrlCompressedLarger: String = "",
        @SerializedName("lesson")
        val lesson: Lesson = Lesson(),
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
        @SerializedName("org_content")
        val orgContent: String = "",
        @SerializedName("summary")
        val summary: String = "",
        @SerializedName("lesson_count")
        val lessonCount: Int = 0,
        @SerializedName("payment_type")
        val paymentType: Int = 0,
        @SerializedName("price")
        val price: Int = 0,
        @SerializedName("line_price")
        val linePrice: Int = 0,
        @SerializedName("address")
        val address: String = ""
    ) {
        /**
         * The isAllowEnterRoom key is camelCase and is read as a JSON boolean. The is_close_loop,
         * is_enter and is_hidden_video flags are integers, so checks on them compare numbers.
         * Times such as start_time and actual_stop_time stay raw strings and are not parsed here.
         */
        data class Lesson(
            @SerializedName("actual_stop_time")
            val actualStopTime: String = "",
            @SerializedName("app_id")
            val appId: String = "",
            @SerializedName("before_time")
            val beforeTime: Int = 0,
            @SerializedName("class_id")
            val classId: String = "",
            @SerializedName("class_title")
            val classTitle: String = "",
            @SerializedName("class_type")
            val classType: Int = 0,
            @SerializedName("current_time")
            val currentTime: String = "",
            @SerializedName("id")
            val id: String = "",
            @SerializedName("img_url_compressed")
            val imgUrlCompressed: String = "",
            @SerializedName("img_url_compressed_larger")
            val imgUrlCompressedLarger: String = "",
            @SerializedName("isAllowEnterRoom")
            val isAllowEnterRoom: Boolean = false,
            @SerializedName("is_close_loop")
            val isCloseLoop: Int = 0,
            @SerializedName("is_enter")
            val isEnter: Int = 0,
            @SerializedName("is_hidden_video")
            val isHiddenVideo: Int = 0,
            @SerializedName("lesson_state")
            val lessonState: Int = 0,
            @SerializedName("platform_user")
            val platformUser: Int = 0,
            @SerializedName("play_url")
            val playUrl: String = "",
            @SerializedName("refused_join_content")
            val refusedJoinContent: String = "",
            @SerializedName("role")
            val role: Int = 0,
            @SerializedName("room_id")
            val roomId: Int = 0,
            @SerializedName("shop_logo")
            val shopLogo: String = "",
            @SerializedName("shop_name")
            val shopName: String = "",
            @SerializedName("start_time")
            val startTime: String = "",
            @SerializedName("stop_time")
            val stopTime: String = "",
            @SerializedName("title")
            val title: String = "",
            @SerializedName("teachers")
            val teachers: List<Teacher> = emptyList(),
            @SerializedName("assistants")
            val assistants: List<Assistant> = emptyList()
        )

        /**
         * The name property comes from user_name, and real_user_id and user_id are kept as
         * separate strings.
         */
        data class Teacher(
            @SerializedName("user_name")
            val name: String = "",
            @SerializedName("real_user_id")
            val real_user_id: String = "",
            @SerializedName("user_id")
            val user_id: String = "",
            @SerializedName("avatar")
            val avatar: String = ""
        )

        /**
         * Has the same shape as Teacher but is a distinct type, so one list cannot stand in for
         * the other without mapping.
         */
        data class Assistant(
            @SerializedName("user_name")
            val name: String = "",
            @SerializedName("real_user_id")
            val real_user_id: String = "",
            @SerializedName("user_id")
            val user_id: String = "",
            @SerializedName("avatar")
            val avatar: String = ""
        )
    }
}
