/*
 * Holds one meeting participant parsed from JSON, keeping the raw object alongside; stage, mic,
 * camera and sort are mutable so they can be changed in place.
 */
package app.live.meeting.info

import com.google.gson.JsonObject

data class MeetingTeacherInfo(
        val rawJsonObject: JsonObject,
        val appId: String,
        val aliveId: String,
        val roomId: Long,
        val userId: String,
        val userName: String,
        val userAvatar: String?,
        val userType: Int,
        val roleName: String,
        val roleType: Int,
        var onStage: Boolean,
        var micOn: Boolean,
        var cameraOn: Boolean,
        var sort: Int,
)
