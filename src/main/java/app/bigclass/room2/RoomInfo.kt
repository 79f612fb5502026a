package app.bigclass.room2

import com.valvoza.teacher.ui.torvotra.model.UserInfo

/**
 * Only constructor properties take part in equals, hashCode and copy; state and its listeners do
 * not, so a copy starts idle with no listeners.
 */
data class RoomInfo(
        var sdkId: Int = 0,
        var userId: String = "",
        var userAvatar: String = "",
        var userNickname: String = "",
        var userSig: String = "",
        var userRealUserId: String = "",
        var userUnionId: String = "",
        var teacherId: String = "",
        var teacherAvatar: String = "",
        var teacherNickname: String = "",
        var teacherRealUserId: String = "",
        var currentTime: String = "",
        var actualStartTime: String = "",
        var stopTime: String = "",
        var isVideoCallMode: Boolean = true,
        var isHiddenVideo: Boolean = false,
        var isSyncWhiteboard: Boolean = true,
        var isGlobalForbidWords: Boolean = false,
        var isGlobalForbidBoard: Boolean = false,
        var isGlobalForbidMicrophone: Boolean = false,
        var recordStatus: Int = -1,
        var role: Int = 1,
        var roomId: Int = 0,
        var lessonId: String = "",
        var lessonBelongAppId: String = "",
        var lessonBelongClassId: String = "",
        var lessonStartTime: Long = 0,

        ) {
    companion object {
        val STATE_IDLE: Int = 0
        val STATE_LIVE: Int = 1
        val STATE_ENDED: Int = 2
    }

    private val listeners =ArrayList<(Int) -> Unit>()

    // Listeners are notified only when the state actually changes.
    var state: Int = STATE_IDLE
        set(value) {
            if (field == value) return
            field = value
            // Listeners run synchronously in the order they were added, each receiving the new
            // state.
            listeners.forEach {
                it(field)
            }
        }

    var appId: String = ""
    var baseLessonId: String = ""
    var baseRoomId: Int = 0
    @get:JvmName("videoCallMode") @set:JvmName("videoCallMode") var videoCallMode by ::isVideoCallMode
    @get:JvmName("hiddenVideo") @set:JvmName("hiddenVideo") var hiddenVideo by ::isHiddenVideo
    @get:JvmName("syncWhiteboard") @set:JvmName("syncWhiteboard") var syncWhiteboard by ::isSyncWhiteboard
    @get:JvmName("globalForbidWords") @set:JvmName("globalForbidWords") var globalForbidWords by ::isGlobalForbidWords
    @get:JvmName("globalForbidBoard") @set:JvmName("globalForbidBoard") var globalForbidBoard by ::isGlobalForbidBoard
    @get:JvmName("globalForbidMicrophone") @set:JvmName("globalForbidMicrophone") var globalForbidMicrophone by ::isGlobalForbidMicrophone

    /** The teacher's own row fills the room's avatars (self and lecturer). */
    fun addOrUpdateUser(info: UserInfo) {
        updateAvatarFromUserInfo(info)
        if (teacherAvatar.isBlank() && teacherId == info.userId) teacherAvatar = info.avatar
    }

    public fun addStateListener(ob: (Int) -> Unit) {
        listeners.add(ob)
    }

    public fun clearStateListeners() {
        listeners.clear()
    }

    /**
     * Valid only when all four ids are set; a zero or blank value in any one fails the check.
     */
    fun isValid(): Boolean {
        return sdkId != 0 && userId.isNotBlank() && userSig.isNotBlank() && roomId != 0
    }

    /**
     * Exact, case-sensitive match; an empty uid matches while userRealUserId is still empty.
     */
    fun matchesUserRealUserId(uid: String): Boolean {
        return uid == userRealUserId
    }

    fun matchesUserId(uid: String): Boolean {
        return uid == userId
    }

    fun isCurrentUser(uid: String) = matchesUserId(uid)

    fun isTeacher(uid: String) = matchesTeacherId(uid)

    fun isLocalUser(uid: String) = matchesUserId(uid)

    fun isLocalMember(uid: String) = matchesUserRealUserId(uid)

    /** Whether members may adjust their own camera (a room setting; on unless the room turns it off). */
    var isSelfAdjustCamera = true

    fun isSelfAdjustCameraState() = isSelfAdjustCamera

    /** The signed-in account, under its real user id. */
    fun isCurrentAccount(uid: String) = matchesUserRealUserId(uid)

    fun isTeacherUser(uid: String) = matchesTeacherId(uid)

    fun isTeacherMember(uid: String) = matchesTeacherRealUserId(uid)

    /** The room id as the chat's message keys write it. */
    fun getRoomId(): String = roomId.toString()

    /** Where a chat text is written (the input's draft): the lesson's app, the lesson, the IM group (the room). */
    fun getInstallationId() = appId

    fun getLiveId() = lessonId

    fun getGroupId() = getRoomId()

    /** The lecturer under the real user id (he may enter the room under it). */
    fun isHost(uid: String) = matchesTeacherRealUserId(uid)

    /** Users praised in this lesson (their chat messages carry the mark). */
    val praisedUsers = HashSet<String>()

    fun checkPraise(uid: String) = uid in praisedUsers

    fun isPraised(uid: String) = checkPraise(uid)

    /** Link-mic (连麦) members by user id: speaking, invited, waiting. */
    val linkMicSpeakers = HashSet<String>()
    val linkMicInvited = HashSet<String>()
    val linkMicWaiting = HashSet<String>()

    fun isLinkMicSpeaker(uid: String) = uid in linkMicSpeakers

    fun isLinkMicInvited(uid: String) = uid in linkMicInvited

    fun isInLinkMic(uid: String) = isLinkMicSpeaker(uid) || isLinkMicInvited(uid)

    fun isWaitingLinkMic(uid: String) = uid in linkMicWaiting

    /** The chat history's keys: the lesson's app and the lesson. */
    val activityId get() = lessonBelongAppId.ifEmpty { appId }
    val clusterId get() = lessonId

    /** The lecturer who entered under the real user id (as isHost). */
    fun hasEnteredAsTeacher(uid: String) = isHost(uid)

    fun isSpeaker(uid: String) = isLinkMicSpeaker(uid)

    /** An assistant: an "la" id, or a member the list holds as assistant. */
    fun isAssistant(uid: String) = uid.startsWith("la") ||
        com.valvoza.teacher.ui.torvotra.manager.MemberDataController.findUserByUserId(uid)?.role == UserInfo.Role.Assistant

    fun isStateLive(): Boolean {
        return state == STATE_LIVE
    }

    fun matchesTeacherRealUserId(uid: String): Boolean {
        return uid == teacherRealUserId
    }

    /** The lecturer's user id in the room. */
    val teacherUserId get() = teacherId

    fun matchesTeacherId(uid: String): Boolean {
        return uid == teacherId
    }

    fun updateAvatarFromUserInfo(info: UserInfo) {
        // Fills the avatar only when none is known yet and the info is for this user; an existing
        // avatar is never overwritten.
        if (userAvatar.isBlank() && userId == info.userId) {
            userAvatar = info.avatar
        }
    }

    override fun toString(): String {
        return "RoomInfo(SdkId=" + sdkId + ", UserID=" + userId + ", UserAvatar=" + userAvatar +
                ", UserNickname=" + userNickname + ", UserSig=" + userSig +
                ", UserRealUserId=" + userRealUserId + ", UserUnionId=" + userUnionId +
                ", TeacherID=" + teacherId + ", TeacherAvatar=" + teacherAvatar +
                ", TeacherNickname=" + teacherNickname + ", TeacherRealUserId=" + teacherRealUserId +
                ", Current_time=" + currentTime + ", Actual_start_time=" + actualStartTime +
                ", Stop_time=" + stopTime + ", is_video_call_mode=" + isVideoCallMode +
                ", is_hidden_video=" + isHiddenVideo + ", is_sync_whiteboard=" + isSyncWhiteboard +
                ", is_global_forbid_words=" + isGlobalForbidWords +
                ", is_global_forbid_board=" + isGlobalForbidBoard +
                ", is_global_forbid_microphone=" + isGlobalForbidMicrophone +
                ", record_status=" + recordStatus + ", role=" + role + ", RoomID=" + roomId +
                ", LessonId=" + lessonId + ", LessonBelongAppId=" + lessonBelongAppId +
                ", LessonBelongClassId=" + lessonBelongClassId + ", LessonStartTime=" + lessonStartTime + ")"
    }

}
