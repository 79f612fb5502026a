/*
 * Holds a live room session's data: the local user's identity and signature, the teacher's
 * identity, the lesson fields and the display flags. The camel-case properties forward to the
 * capitalized constructor fields, so both names read and write the same storage. The RoleUtils
 * extensions compare incoming ids against this object through the isUserId and isTeacherId family
 * of matchers, and updateAvatars fills in avatars from member info.
 */
package app.bigclass.room

import com.valvoza.student.ui.bigclass.model.UserInfo

/**
 * 直播间数据
 *
 * @property TeacherID 老师ID
 * @property TeacherAvatar 老师头像
 * @property TeacherNickname 老师昵称
 */
data class RoomInfo(
    var SdkId: Int = 0,
    var UserID: String = "",
    var UserAvatar: String = "",
    var UserNickname: String = "",
    var UserSig: String = "",
    var UserRealUserId: String = "",
    var UserUnionId: String = "",
    var TeacherID: String = "",
    var TeacherAvatar: String = "",
    var TeacherNickname: String = "",
    var TeacherRealUserId: String = "",
    var Current_time: String = "",
    var Actual_start_time: String = "",
    var is_video_call_mode: Boolean = true,
    var is_hidden_video: Boolean = false,
    var is_sync_whiteboard: Boolean = true,
    var role: Int = 1,
    var RoomID: Int = 0,
    var LessonId: String = "",
    var LessonBelongAppId: String = "",
    var LessonBelongClassId: String = "",
    var LessonStatus: Int = 0,
    var LessonStartTime: Long = 0,
) {

    /**
     * Java callers reach these forwarding properties through the JvmName accessors, such as
     * userIdOf and userIdTo, rather than through the usual getter and setter names.
     */
    @get:JvmName("userIdOf") @set:JvmName("userIdTo")
    var userId: String get() = UserID; set(value) { UserID = value }
    @get:JvmName("userUnionIdOf") @set:JvmName("userUnionIdTo")
    var userUnionId: String get() = UserUnionId; set(value) { UserUnionId = value }
    @get:JvmName("userRealUserIdOf") @set:JvmName("userRealUserIdTo")
    var userRealUserId: String get() = UserRealUserId; set(value) { UserRealUserId = value }
    @get:JvmName("teacherIdOf") @set:JvmName("teacherIdTo")
    var teacherId: String get() = TeacherID; set(value) { TeacherID = value }
    @get:JvmName("teacherNicknameOf") @set:JvmName("teacherNicknameTo")
    var teacherNickname: String get() = TeacherNickname; set(value) { TeacherNickname = value }
    @get:JvmName("teacherRealUserIdOf") @set:JvmName("teacherRealUserIdTo")
    var teacherRealUserId: String get() = TeacherRealUserId; set(value) { TeacherRealUserId = value }
    @get:JvmName("isHiddenVideoOf") @set:JvmName("isHiddenVideoTo")
    var isHiddenVideo: Boolean get() = is_hidden_video; set(value) { is_hidden_video = value }
    @get:JvmName("isSyncWhiteboardOf") @set:JvmName("isSyncWhiteboardTo")
    var isSyncWhiteboard: Boolean get() = is_sync_whiteboard; set(value) { is_sync_whiteboard = value }
    @get:JvmName("roomIdOf") @set:JvmName("roomIdTo")
    var roomId: Int get() = RoomID; set(value) { RoomID = value }
    @get:JvmName("lessonIdOf") @set:JvmName("lessonIdTo")
    var lessonId: String get() = LessonId; set(value) { LessonId = value }
    @get:JvmName("lessonBelongAppIdOf") @set:JvmName("lessonBelongAppIdTo")
    var lessonBelongAppId: String get() = LessonBelongAppId; set(value) { LessonBelongAppId = value }
    @get:JvmName("lessonStatusOf") @set:JvmName("lessonStatusTo")
    var lessonStatus: Int get() = LessonStatus; set(value) { LessonStatus = value }

    /**
     * Both assignments run only while UserAvatar is blank, so once the local user's avatar is set,
     * later calls change neither avatar. An info counts only when both its role and its userId
     * match, so a Teacher whose userId equals UserID is ignored.
     */
    fun updateAvatars(info: UserInfo) {
        if (UserAvatar.isBlank()) {
            if (info.role == UserInfo.Role.Student && UserID == info.userId) {
                UserAvatar = info.avatar
            }
            if (info.role == UserInfo.Role.Teacher && TeacherID == info.userId) {
                TeacherAvatar = info.avatar
            }
        }
    }

    /**
     * SdkId, UserID, UserSig and RoomID must all be set. A default-constructed RoomInfo fails
     * because SdkId and RoomID start at 0, and an id or signature made only of whitespace counts
     * as blank.
     */
    fun isValid(): Boolean {
        return SdkId != 0 && UserID.isNotBlank() && UserSig.isNotBlank() && RoomID != 0
    }

    /**
     * Compares LessonStatus with STATUS_LIVE (1), so STATUS_IDLE, STATUS_ENDED and any other value
     * all read as not live.
     */
    fun isLessonLive(): Boolean {
        return LessonStatus == STATUS_LIVE
    }

    /** While set, the local user's stage role is not switched by a raised or lowered hand. */
    var roleSwitchLocked = false

    /**
     * roleSwitchLocked is declared in the class body, so it is left out of equals, hashCode,
     * toString and copy, and a copied RoomInfo starts unlocked.
     */
    fun isRoleSwitchLocked() = roleSwitchLocked

    /**
     * These matchers use exact, case-sensitive string equality against the stored field, with no
     * trimming.
     */
    fun isUserRealUserId(uid: String): Boolean {
        return uid == this.UserRealUserId
    }

    fun isUserId(uid: String): Boolean {
        return uid == this.UserID
    }

    fun isTeacherRealUserId(uid: String): Boolean {
        return uid == this.TeacherRealUserId
    }

    fun isTeacherId(uid: String): Boolean {
        return uid == this.TeacherID
    }

    companion object {
        val STATUS_IDLE: Int = 0

        val STATUS_LIVE: Int = 1

        val STATUS_ENDED: Int = 2
    }
}
