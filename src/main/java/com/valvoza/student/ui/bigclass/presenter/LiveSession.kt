package com.valvoza.student.ui.bigclass.presenter

import com.valvoza.student.ui.bigclass.manager.MemberDataController
import com.valvoza.student.ui.bigclass.model.UserInfo

/**
 * The signed-in user's view of the current room (LivePresenter.roomInfo): ids for requests and who
 * is who among the members.
 */
object LiveSession {
    private val room get() = LivePresenter.roomInfo

    /** The shop (app) the lesson belongs to. */
    val appId get() = room.lessonBelongAppId

    fun appId() = appId

    val resourceId get() = room.lessonId

    val classId get() = room.LessonBelongClassId

    /** The user's id inside the live room. */
    val liveRoomId get() = room.userId

    val userId get() = room.userId

    val userToken get() = room.UserSig

    val userType get() = room.role

    val userName get() = room.UserNickname

    /** The writer of one's chat messages: id, name and avatar in the room. */
    val wxUserId get() = room.userId

    val nickName get() = room.UserNickname

    val headImage get() = room.UserAvatar

    fun realUserId() = room.userRealUserId

    fun getCurrentUserId() = userId

    private fun roleOf(id: String) = MemberDataController.getMemberInfo(id)?.role

    fun isTeacher(id: String) = room.isTeacherId(id) || roleOf(id) == UserInfo.Role.Teacher

    fun isPresenter(id: String) = room.isTeacherRealUserId(id)

    fun isAssistant(id: String) = roleOf(id) == UserInfo.Role.Assistant

    fun isStudent(id: String) = roleOf(id) == UserInfo.Role.Student

    fun isTeacherScene(id: String) = isTeacher(id)

    fun isAssistantScene(id: String) = isAssistant(id)

    /** Teachers and assistants are pinned to the top of the member list. */
    fun isPinned(id: String) = isTeacher(id)

    fun isOnStage(id: String) = UserInfo.stageUserIds().contains(id)

    fun isOnMic(id: String) = MemberDataController.getMemberInfo(id)?.onRTC == true

    /** The id is this user's room id (isSelfUser) or real user id (isSelfMember). */
    fun isSelfUser(id: String) = id == userId

    fun isSelfMember(id: String) = id == realUserId()
}
