/*
 * Describes the JSON payload of a lesson-status API response as Gson-mapped Kotlin data classes.
 * The response class binds ApiResponse's type parameter to RoomStatus, which nests one SelfState
 * and one TeacherState plus a live type number. Every property has a default, so Kotlin generates
 * a no-argument constructor, and Gson, using it, leaves any key missing from the JSON at its
 * default. Flags are plain Ints and times are unparsed Strings, so callers compare and convert
 * them themselves.
 */
package app.classroom.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Only the type argument is set here; the fields around the payload come from ApiResponse.
 */
class LessonStatusResponse : ApiResponse<LessonStatusResponse.RoomStatus>() {

    /**
     * Gson fills this from the payload; an absent "self" or "teacher" object leaves an all-default
     * instance rather than null.
     */
    data class RoomStatus(
        @SerializedName("self") val self: SelfState = SelfState(),
        @SerializedName("teacher") val teacher: TeacherState = TeacherState(),
        @SerializedName("live_type") val liveType: Int = 0
    ) {
        /**
         * The label reads "Data", not the class name, and live type appears under its JSON key, so
         * log searches must use these strings.
         */
        override fun toString(): String =
            "Data(self=$self, teacher=$teacher, live_type=$liveType)"
    }

    /**
     * Keys must match the JSON exactly, including the upper-case "SDKAPPID". isSyncWhiteboard is
     * the only flag defaulting to 1; all other Ints default to 0, so a missing key reads
     * differently for that one field.
     */
    data class SelfState(
        @SerializedName("app_id") val appId: String = "",
        @SerializedName("class_id") val classId: String = "",
        @SerializedName("created_at") val createdAt: String = "",
        @SerializedName("enter_state") val enterState: Int = 0,
        @SerializedName("enter_time") val enterTime: String = "",
        @SerializedName("is_forbid_board") val isForbidBoard: Int = 0,
        @SerializedName("is_forbid_camera") val isForbidCamera: Int = 0,
        @SerializedName("is_forbid_microphone") val isForbidMicrophone: Int = 0,
        @SerializedName("is_forbid_words") val isForbidWords: Int = 0,
        @SerializedName("is_online") val isOnline: Int = 0,
        @SerializedName("is_hidden_video") val isHiddenVideo: Int = 0,
        @SerializedName("is_sync_whiteboard") val isSyncWhiteboard: Int = 1,
        @SerializedName("lesson_id") val lessonId: String = "",
        @SerializedName("lesson_spend_time") val lessonSpendTime: Int = 0,
        @SerializedName("lesson_state") val lessonState: Int = 0,
        @SerializedName("on_board") val onBoard: Int = 0,
        @SerializedName("on_platform") val onPlatform: Int = 0,
        @SerializedName("platform_order") val platformOrder: Int = 0,
        @SerializedName("real_user_id") val realUserId: String = "",
        @SerializedName("SDKAPPID") val sdkAppId: Int = 0,
        @SerializedName("sign") val sign: String = "",
        @SerializedName("start_time") val startTime: String = "",
        @SerializedName("state") val state: Int = 0,
        @SerializedName("stop_time") val stopTime: String = "",
        @SerializedName("universal_open_id") val universalOpenId: String = "",
        @SerializedName("universal_union_id") val universalUnionId: String = "",
        @SerializedName("updated_at") val updatedAt: String = "",
        @SerializedName("actual_start_time") val actualStartTime: String = "",
        @SerializedName("current_time") val currentTime: String = "",
        @SerializedName("user_id") val userId: String = "",
        @SerializedName("user_name") val userName: String = "",
        @SerializedName("reward") val reward: Int = 0,
        @SerializedName("record_status") val recordStatus: Int = 0,
        @SerializedName("global_forbid_words") val globalForbidWords: Int = 0,
        @SerializedName("global_forbid_board") val globalForbidBoard: Int = 0,
        @SerializedName("global_forbid_microphone") val globalForbidMicrophone: Int = 0
    ) {
        // This replaces the generated toString, while equals and hashCode stay generated. It lists
        // all 36 properties, and a property added to the constructor must also be added here.
        // Labels mix camel-case names with JSON keys, such as is_hidden_video.
        override fun toString(): String =
            "Self(appId=$appId, classId=$classId, createdAt=$createdAt, enterState=$enterState, " +
                "enterTime=$enterTime, isForbidBoard=$isForbidBoard, isForbidCamera=$isForbidCamera, " +
                "isForbidMicrophone=$isForbidMicrophone, isForbidWords=$isForbidWords, isOnline=$isOnline, " +
                "is_hidden_video=$isHiddenVideo, is_sync_whiteboard=$isSyncWhiteboard, lessonId=$lessonId, " +
                "lessonSpendTime=$lessonSpendTime, lessonState=$lessonState, onBoard=$onBoard, " +
                "onPlatform=$onPlatform, platformOrder=$platformOrder, realUserId=$realUserId, " +
                "sDKAPPID=$sdkAppId, sign=$sign, startTime=$startTime, state=$state, stopTime=$stopTime, " +
                "universalOpenId=$universalOpenId, universalUnionId=$universalUnionId, updatedAt=$updatedAt, " +
                "actual_start_time=$actualStartTime, current_time=$currentTime, userId=$userId, " +
                "userName=$userName, reward=$reward, record_status=$recordStatus, " +
                "global_forbid_words=$globalForbidWords, global_forbid_board=$globalForbidBoard, " +
                "global_forbid_microphone=$globalForbidMicrophone)"
    }

    /**
     * Holds a subset of SelfState's keys under the same JSON names, mapped to the same Kotlin
     * types.
     */
    data class TeacherState(
        @SerializedName("is_forbid_camera") val isForbidCamera: Int = 0,
        @SerializedName("is_forbid_microphone") val isForbidMicrophone: Int = 0,
        @SerializedName("is_online") val isOnline: Int = 0,
        @SerializedName("on_board") val onBoard: Int = 0,
        @SerializedName("real_user_id") val realUserId: String = "",
        @SerializedName("universal_union_id") val universalUnionId: String = "",
        @SerializedName("user_id") val userId: String = "",
        @SerializedName("user_name") val userName: String = ""
    ) {
        /**
         * Lists all 8 properties under their Kotlin names, so a new property must be added here by
         * hand.
         */
        override fun toString(): String =
            "Teacher(isForbidCamera=$isForbidCamera, isForbidMicrophone=$isForbidMicrophone, " +
                "isOnline=$isOnline, onBoard=$onBoard, realUserId=$realUserId, " +
                "universalUnionId=$universalUnionId, userId=$userId, userName=$userName)"
    }
}
