/*
 * Extension functions that sort room participants into teacher, assistant or student. The Int
 * forms compare role codes from UserInfo. The String and UserInfo forms check ids against the
 * current session's RoomInfo, matching either the plain id or the real user id. Assistant checks
 * then fall back to an id prefix and a MemberDataController lookup.
 */
package app.bigclass.room

import com.valvoza.student.ui.bigclass.manager.MemberDataController
import com.valvoza.student.ui.bigclass.model.UserInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter

fun Int.isTeacher(): Boolean {
    return this == UserInfo.teacherRoleCode()
}

fun Int.isAssistant(): Boolean {
    return this == UserInfo.assistantRoleCode()
}

/**
 * A non-null role argument equal to 1 overrides the receiver, so anyCode.toRole(1) gives
 * Assistant. With toRole(null) or toRole(0), the receiver is compared with the teacher code
 * instead, and anything else becomes Student.
 */
fun Int.toRole(role: Int?): UserInfo.Role {
    return if (role != null && role == 1) {
        UserInfo.Role.Assistant
    } else {
        if (this == UserInfo.teacherRoleCode()) UserInfo.Role.Teacher else UserInfo.Role.Student
    }
}

/**
 * The teacher check runs first, so a teacher id that begins with "la" still maps to Teacher. An id
 * with no "la" prefix that MemberDataController does not list as Assistant maps to Student.
 */
fun String.transformRole(): UserInfo.Role {
    if (LivePresenter.LiveSessionHolder.roomInfo().isTeacherId(this) || LivePresenter.LiveSessionHolder.roomInfo().isTeacherRealUserId(this)) {
        return UserInfo.Role.Teacher
    }
    val isAssistant = startsWith("la") || MemberDataController.findMember(this)?.role == UserInfo.Role.Assistant
    return if (isAssistant) UserInfo.Role.Assistant else UserInfo.Role.Student
}

fun String.isFindAssistant(): Boolean {
    if (startsWith("la")) {
        return true
    }

    val role = MemberDataController.findMember(this)?.role
    return role == UserInfo.Role.Assistant
}

fun UserInfo.isFindLocalUser(): Boolean {
    return LivePresenter.LiveSessionHolder.roomInfo().isUserId(userId) || LivePresenter.LiveSessionHolder.roomInfo().isUserRealUserId(userId)
}

fun String.isFindLocalUser(): Boolean {
    return LivePresenter.LiveSessionHolder.roomInfo().isUserId(this) || LivePresenter.LiveSessionHolder.roomInfo().isUserRealUserId(this)
}

fun UserInfo.isFindTeacher(): Boolean {
    return LivePresenter.LiveSessionHolder.roomInfo().isTeacherId(userId) || LivePresenter.LiveSessionHolder.roomInfo().isTeacherRealUserId(userId)
}

fun String.isFindTeacher(): Boolean {
    return LivePresenter.LiveSessionHolder.roomInfo().isTeacherId(this) || LivePresenter.LiveSessionHolder.roomInfo().isTeacherRealUserId(this)
}

/**
 * Unlike isFindTeacher, these read the stored role field and do not consult the session's
 * RoomInfo.
 */
fun UserInfo.isTeacher(): Boolean {
    return this.role == UserInfo.Role.Teacher
}

fun UserInfo.isAssistant(): Boolean {
    return this.role == UserInfo.Role.Assistant
}

fun UserInfo.isStudent(): Boolean {
    return this.role == UserInfo.Role.Student
}
