/*
 * Describes the JSON body of a lesson list reply, which Gson maps onto these nested data classes
 * using the key in each @SerializedName. The response wraps one Data holding the lesson array, and
 * each Lesson carries its own lists of Assistant and Teacher entries. Every property has a
 * default, so Kotlin also generates a no-argument constructor, and keys absent from the JSON keep
 * those defaults.
 */
package app.classroom.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 课程列表。
 **/
class LessonListResponse : ApiResponse<LessonListResponse.Data>() {

    /**
     * Payload of the response. lessonCount is read from its own key and is not computed from the
     * size of lesson.
     */
    data class Data(
        @SerializedName("app_id") val appId: String = "",
        @SerializedName("class_id") val classId: String = "",
        @SerializedName("class_type") val classType: Int = 0,
        @SerializedName("lesson") val lesson: List<Lesson> = emptyList(),
        @SerializedName("lesson_count") val lessonCount: Int = 0,
    ) {
        /**
         * One lesson entry. isAllowEnterRoom is read from a camel-case key, unlike the snake-case
         * keys around it. Property names can change freely, but the key strings must match the
         * JSON exactly. Flags such as isCloseLoop and isEnter arrive as Int rather than Boolean,
         * and all times stay as unparsed strings.
         */
        data class Lesson(
            @SerializedName("actual_stop_time") val actualStopTime: String = "",
            @SerializedName("app_id") val appId: String = "",
            @SerializedName("assistants") val assistants: List<Assistant> = emptyList(),
            @SerializedName("before_time") val beforeTime: Int = 0,
            @SerializedName("class_id") val classId: String = "",
            @SerializedName("class_title") val classTitle: String = "",
            @SerializedName("class_type") val classType: Int = 0,
            @SerializedName("current_time") val currentTime: String = "",
            @SerializedName("id") val id: String = "",
            @SerializedName("img_url_compressed") val imgUrlCompressed: String = "",
            @SerializedName("img_url_compressed_larger") val imgUrlCompressedLarger: String = "",
            @SerializedName("isAllowEnterRoom") val isAllowEnterRoom: Boolean = false,
            @SerializedName("is_close_loop") val isCloseLoop: Int = 0,
            @SerializedName("is_enter") val isEnter: Int = 0,
            @SerializedName("is_hidden_video") val isHiddenVideo: Int = 0,
            @SerializedName("lesson_state") val lessonState: Int = 0,
            @SerializedName("platform_user") val platformUser: Int = 0,
            @SerializedName("play_url") val playUrl: String = "",
            @SerializedName("refused_join_content") val refusedJoinContent: String = "",
            @SerializedName("role") val role: Int = 0,
            @SerializedName("room_id") val roomId: Int = 0,
            @SerializedName("shop_logo") val shopLogo: String = "",
            @SerializedName("shop_name") val shopName: String = "",
            @SerializedName("start_time") val startTime: String = "",
            @SerializedName("stop_time") val stopTime: String = "",
            @SerializedName("teachers") val teachers: List<Teacher> = emptyList(),
            @SerializedName("title") val title: String = "",
        ) {
            // Assistant has the same shape as Teacher, and its name property is read from the
            // user_name key.
            data class Assistant(
                @SerializedName("avatar") val avatar: String = "",
                @SerializedName("user_name") val name: String = "",
            )

            // Teacher is a separate type, though its fields and keys match Assistant.
            data class Teacher(
                @SerializedName("avatar") val avatar: String = "",
                @SerializedName("user_name") val name: String = "",
            )
        }
    }
}
