/*
 * Role helpers for UserInfo and raw user id strings: role checks on the role field, local and
 * teacher lookups through LivePresenter, and mapping of ids or numeric codes to a UserInfo.Role.
 */
package app.bigclass.room2

import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter

val UserInfo.isTeacher
    get() = role == UserInfo.Role.Teacher

val UserInfo.isStudent
    get() = role == UserInfo.Role.Student

val UserInfo.isAssistant
    get() = role == UserInfo.Role.Assistant

val UserInfo.isFindLocalUser
    get() = userId.run {
        LivePresenter.instance.isLocalUser(this) || LivePresenter.instance.isLocalMember(this)
    }

val UserInfo.isFindTeacher
    get() = userId.run {
        LivePresenter.instance.isTeacherUser(this) || LivePresenter.instance.isTeacherMember(this)
    }


val String.isFindTeacher: Boolean
    get() = LivePresenter.instance.isTeacherUser(this) || LivePresenter.instance.isTeacherMember(this)

val String.isFindLocalUser: Boolean
    get() = LivePresenter.instance.isLocalUser(this) || LivePresenter.instance.isLocalMember(this)

// User ids prefixed with "la" are treated as assistants
val String.isFindAssistant: Boolean
    get() = startsWith("la") || (MemberDataController.findUserByUserId(this)?.role == UserInfo.Role.Assistant)

/**
 * Teacher is checked before assistant, so an id matching both resolves to Teacher, and an id
 * matching neither defaults to Student.
 */
val String.transformRole: UserInfo.Role
    get() {
        return when {
            isFindTeacher -> UserInfo.Role.Teacher
            isFindAssistant -> UserInfo.Role.Assistant
            else -> UserInfo.Role.Student
        }
    }

/**
 * subRole 1 overrides code and gives Assistant. Otherwise only teacherRoleCode gives Teacher, and
 * every other code, with a null or other subRole, gives Student.
 */
fun roleFromCode(code: Int, subRole: Int?): UserInfo.Role {
    return when (subRole) {
        1 -> UserInfo.Role.Assistant
        else -> when (code) {
            UserInfo.teacherRoleCode -> UserInfo.Role.Teacher
            else -> UserInfo.Role.Student
        }
    }
}

fun isTeacherRoleCode(code: Int) = code == UserInfo.teacherRoleCode

fun isAssistantRoleCode(code: Int) = code == UserInfo.assistantRoleCode

fun isStudentRoleCode(code: Int) = code == UserInfo.studentRoleCode
