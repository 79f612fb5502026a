/*
 * Turns participant JSON into MeetingTeacherInfo objects and classifies them by their numeric
 * userType and roleType codes. toMeetingTeacherList runs each element through
 * toMeetingTeacherInfoOrNull and keeps non-null results, which the properties and findRoleType
 * then read.
 */
package app.live.meeting.info

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import app.json.gson
import app.json.asJsonObjectOrNull
import app.text.strings.nonBlankOrNull

// User types 2 and 3 share the user id of a person, so the type is appended to keep the id unique
val MeetingTeacherInfo.uniqueUserId: String
    get() = if (userType == 2 || userType == 3) {
        "$userId-$userType"
    } else {
        userId
    }

/**
 * Only type 0 counts; types 1, 2 and 3 are presentations instead.
 */
val MeetingTeacherInfo.isRealPerson: Boolean
    get() = userType == 0

val MeetingTeacherInfo.isPresentation: Boolean
    get() = userType == 1 || userType == 2 || userType == 3

val MeetingTeacherInfo.isAppSharingScreen: Boolean
    get() = userType == 3

val MeetingTeacherInfo.isHost: Boolean
    get() = roleType == 0

/** On stage with the camera on: the slot shows the picture. */
fun MeetingTeacherInfo.isVideoVisible(): Boolean = onStage && cameraOn

/** Kept in the room's list while off stage: the slot stays, blank. */
fun MeetingTeacherInfo.isStay(): Boolean = !onStage

/**
 * Type 2 gives 3; every other type, type 3 included, gives 1.
 */
val MeetingTeacherInfo.streamType: Int
    get() = if (userType != 2) {
        1
    } else {
        3
    }

/**
 * Returns the roleType of the first entry with that userId, or null if none matches.
 */
fun List<MeetingTeacherInfo>.findRoleType(
    userId: String,
    isOnlyRealPerson: Boolean = true,
): Int? {
    return find {
        // By default, non-person entries are skipped, so a presentation sharing the id can't
        // supply the role.
        if (isOnlyRealPerson && !it.isRealPerson) {
            return@find false
        }
        if (it.userId != userId) {
            return@find false
        }
        true
    }?.roleType
}

fun JsonElement.toMeetingTeacherInfoOrNull(): MeetingTeacherInfo? {
    val model = runCatching {
        // Gson errors are caught and become null.
        gson(true).fromJson<app.live.meeting.model.GalmeNixMeetingTeacherInfo>(
            this,
            object : TypeToken<app.live.meeting.model.GalmeNixMeetingTeacherInfo>() {}.type
        )
    }.getOrNull()
    if (model == null) {
        return null
    }
    val rawJsonObject = asJsonObjectOrNull() ?: return null
    // A blank or missing appId, aliveId, wyRoomid or userId makes !! throw, and that exception is
    // not caught here.
    val appId = model.appId.nonBlankOrNull()!!
    val aliveId = model.aliveId.nonBlankOrNull()!!
    val roomId = model.wyRoomid!!
    val userId = model.userId.nonBlankOrNull()!!
    val userName = model.userName.nonBlankOrNull().orEmpty()
    val userAvatar = model.avatar.nonBlankOrNull()
    // Absent codes default to a real person, roleType 1 (not host) and sort 0.
    val userType = model.userType ?: 0
    val roleName = model.roleName.orEmpty()
    val roleType = model.roleType ?: 1
    // Only the value 1 counts as on; null or any other value is off.
    val onStage = model.onStage == 1
    val micOn = model.micOn == 1
    val cameraOn = model.cameraOn == 1
    val sort = model.sort ?: 0

    return MeetingTeacherInfo(
        rawJsonObject = rawJsonObject,
        appId = appId,
        aliveId = aliveId,
        roomId = roomId,
        userId = userId,
        userName = userName,
        userAvatar = userAvatar,
        userType = userType,
        roleName = roleName,
        roleType = roleType,
        onStage = onStage,
        micOn = micOn,
        cameraOn = cameraOn,
        sort = sort
    )
}

fun List<JsonElement>.toMeetingTeacherList(): List<MeetingTeacherInfo> {
    // An exception from a required field escapes mapNotNull and stops the whole list.
    return mapNotNull {
        it.toMeetingTeacherInfoOrNull()
    }.toList()
}
