/*
 * Carries room settings that Gson fills from JSON, matching each property to the snake_case key
 * named in its @SerializedName annotation.
 */
package app.live.meeting.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so absent keys yield null; the flags and states stay raw integers
 * rather than Booleans.
 */
data class GalmeNixMeetingRoomInfo(
    @SerializedName("is_round_table_on")
    val isRoundTableOn: Int?,
    @SerializedName("push_state")
    val pushState: Int?,
    @SerializedName("round_table_main_teacher")
    val roundTableMainTeacher: String?,
    @SerializedName("round_table_main_user_id")
    val roundTableMainUserId: String?,
    @SerializedName("round_table_main_teacher_avatar")
    val roundTableMainTeacherAvatar: String?,
    @SerializedName("trtc_pc_sdk_app_id")
    val trtcPcSdkAppId: Int?,
    @SerializedName("trtc_pc_sign")
    val trtcPcSign: String?
)
