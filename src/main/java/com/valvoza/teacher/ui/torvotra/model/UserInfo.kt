package com.valvoza.teacher.ui.torvotra.model

import app.torvotra.live.board.BoardDetail

/**
 * A member of a big-class room (teacher, assistant or student) with their classroom permissions and video state;
 * the companion keeps the room's id lists (main screen, stage order, board) and the crop of each video on the board.
 * Two members are equal when their user ids are.
 */
class UserInfo(
    userId: String = "",
    unionId: String = "",
    realUserId: String = "",
    name: String = "",
    var role: Role = Role.Student,
    var order: Int = Int.MAX_VALUE,
    avatarUrl: String = "",
    enterState: Boolean = true,
    isMicOpen: Boolean = false,
    isCameraOpen: Boolean = false,
    isBoardOpen: Boolean = false,
    isAllowWords: Boolean = true,
    var isOnline: Boolean = false,
    isOnPlatform: Boolean = false,
    isOnBoard: Boolean = false,
    rewardCount: Int = 0,
    var terminal: Terminal = Terminal.Unknow,
) {
    var userId: String = userId
    var real_user_id: String = realUserId
    var universal_union_id: String = unionId
    var nickname: String = name
    var avatar: String = avatarUrl
    var isEntered: Boolean = enterState
    var isAuthMic: Boolean = isMicOpen
    var isAuthCamera: Boolean = isCameraOpen
    var isAuthBoard: Boolean = isBoardOpen
    var isAuthTalk: Boolean = isAllowWords
    var isStage: Boolean = isOnPlatform
    var isZoom: Boolean = isOnBoard
    var cupNum: Int = rewardCount
    var identifyId: Int = 0
    var toCUD: CUD? = null
    var zoomType: Zoom = Zoom.Adaptive
    // position and size of a custom-cropped video on the board, in percent of the board
    var left: Double = 0.0
    var top: Double = 0.0
    var width: Double = 0.0
    var height: Double = 0.0
    // the custom-cropped video follows the board's zoom
    var responseZoom: Boolean = false

    override fun equals(other: Any?) = other is UserInfo && other.userId == userId

    override fun hashCode() = userId.hashCode()

    enum class Role {
        Teacher, Assistant, Student;

        fun label() = when (this) { Teacher -> "讲师"; Assistant -> "助教"; Student -> "学员" }
    }

    enum class Terminal { Mac, PC, Android, iOS, Unknow; fun label() = name }

    enum class Zoom { Adaptive, Cust }

    enum class CUD { Create, Update, Delete }

    class CropRect(val left: Double, val top: Double, val width: Double, val height: Double)

    /** How one user's video sits on the board: cropType "1" is a custom rectangle. */
    class CropInfo(val userId: String, val cropType: String, val cropRect: CropRect)

    companion object {
        const val teacherRoleCode = 0
        const val studentRoleCode = 1
        const val assistantRoleCode = 2

        fun getTeacherRole() = teacherRoleCode

        /** Users on the main screen (the teachers online). */
        val mainUserIds = ArrayList<String>()
        /** Users on stage, in stage order. */
        val orderedUserIds = ArrayList<String>()
        val boardUserIds = ArrayList<String>()
        val cropInfos = ArrayList<CropInfo>()

        fun updateOnlineTeacherIds(ids: List<String>) = mainUserIds.run { clear(); addAll(ids) }

        fun updatePlatformUserIds(ids: List<String>) = orderedUserIds.run { clear(); addAll(ids) }

        fun updateBoardUserIds(ids: List<String>) = boardUserIds.run { clear(); addAll(ids) }

        /** Each detail's remark is the user id, its board mode the crop type, its drag data the rectangle. */
        fun updateBoardDetails(details: List<BoardDetail>) {
            cropInfos.clear()
            details.forEach {
                val c = if (it.dragData.isBlank()) null else it.parseDragCoords()
                cropInfos.add(CropInfo(it.remark, it.onBoardMode,
                    CropRect(c?.leftPercent ?: 0.0, c?.topPercent ?: 0.0, c?.widthPercent ?: 0.0, c?.heightPercent ?: 0.0)))
            }
        }
    }
}

/** The member as the room's broadcast messages carry it. */
fun UserInfo.toIMJson() = org.json.JSONObject().apply {
    put("userId", userId)
    put("userName", nickname)
    put("role", role.name)
    put("is_forbid_camera", if (isAuthCamera) 0 else 1)
    put("is_forbid_microphone", if (isAuthMic) 0 else 1)
    put("is_forbid_board", if (isAuthBoard) 0 else 1)
    put("is_forbid_words", if (isAuthTalk) 0 else 1)
    put("on_platform", if (isStage) 1 else 0)
    put("on_board", if (isZoom) 1 else 0)
}
