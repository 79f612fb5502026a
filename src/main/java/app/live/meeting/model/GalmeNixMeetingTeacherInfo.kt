/*
 * Carries one meeting record that Gson fills from JSON, binding each property to its snake_case
 * key through @SerializedName, with no checks or conversion of values.
 */
package app.live.meeting.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so absent keys yield null; wy_roomid is read as Long, the other
 * numbers as Int, and created_at and updated_at stay unparsed strings.
 */
data class GalmeNixMeetingTeacherInfo(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("app_id")
    val appId: String?,
    @SerializedName("alive_id")
    val aliveId: String?,
    @SerializedName("wy_roomid")
    val wyRoomid: Long?,
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("state")
    val state: Int?,
    @SerializedName("on_stage")
    val onStage: Int?,
    @SerializedName("mic_on")
    val micOn: Int?,
    @SerializedName("camera_on")
    val cameraOn: Int?,
    @SerializedName("user_type")
    val userType: Int?,
    @SerializedName("role_type")
    val roleType: Int?,
    @SerializedName("sort")
    val sort: Int?,
    @SerializedName("user_name")
    val userName: String?,
    @SerializedName("avatar")
    val avatar: String?,
    @SerializedName("role_name")
    val roleName: String?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("updated_at")
    val updatedAt: String?
)
