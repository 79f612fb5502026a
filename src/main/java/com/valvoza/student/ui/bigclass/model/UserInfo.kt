package com.valvoza.student.ui.bigclass.model

import app.bigclass.switchmap.video.BoardDetail

/**
 * A member of the live room, and (companion) the room's id lists: who sits on the video bar, who is on stage, who is
 * on the board, and where each zoomed video sits.
 */
class UserInfo(
    uid: String = "",
    var nickname: String = "",
    var role: Role = Role.Student,
    var order: Int = Int.MAX_VALUE,
    var avatar: String = "",
    canAudio: Boolean = false,
    canVideo: Boolean = false,
    var canBoard: Boolean = false,
    var canChat: Boolean = false,
    online: Boolean = false,
    var onRTC: Boolean = false,
    var onBoard: Boolean = false,
    reward: Int = 0,
    var terminal: Terminal = Terminal.Unknow
) {
    var userId: String = uid
    var isOnline: Boolean = online
    var isAuthMic: Boolean = canAudio
    var isAuthCamera: Boolean = canVideo
    var cupNum: Int = reward
    var isStage: Boolean = false
    var zoomType: Zoom = Zoom.Adaptive
    // drag coordinates of a custom-placed video, as the server sends them
    var left: String = ""
    var top: String = ""
    var width: String = ""
    var height: String = ""
    var responseZoom: Boolean = false

    enum class Role { Teacher, Student, Assistant }

    enum class Zoom { Adaptive, Cust }

    enum class Terminal { PC, Mac, Android, iOS, Unknow; fun label() = name }

    companion object {
        private val userIdList = arrayListOf<String>()
        private val platformIdList = arrayListOf<String>()
        private val boardIdList = arrayListOf<String>()
        private val boardList = arrayListOf<BoardDetail>()

        // role codes of the server's user lists
        fun teacherRoleCode() = 0
        fun studentRoleCode() = 1
        fun assistantRoleCode() = 2

        fun updateUserIdList(list: List<String>) = userIdList.run { clear(); addAll(list) }

        fun updatePlatformIdList(list: List<String>) = platformIdList.run { clear(); addAll(list) }

        fun updateBoardIdList(list: List<String>) = boardIdList.run { clear(); addAll(list) }

        fun updateBoardList(list: List<BoardDetail>) = boardList.run { clear(); addAll(list) }

        /** Users fixed at the head of the video bar. */
        fun topUserIds(): List<String> = ArrayList(userIdList)

        /** Users on stage (their video shown). */
        fun stageUserIds(): List<String> = ArrayList(platformIdList)

        fun boardUserIds(): List<String> = ArrayList(boardIdList)

        /** Zoom records of the users whose video is on the board. */
        fun zoomInfoList(): List<BoardDetail> = ArrayList(boardList)
    }
}
