/*
 * Works out, per AuthType, a pair of flags for a user: the first comes from the user's role and
 * from whether LivePresenter reports the user as the local user or a local member, the second from
 * the user's matching state field. getControlAuthForDialog and getControlAuth return the same
 * shape under different rules, and the dialog variant passes Zoom to getZoomControlAuth, which
 * also reads the member list. toIMBean writes a UserInfo into a JSONObject with numeric flags.
 */
package app.bigclass.room2

import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.AuthType
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import org.json.JSONObject

/**
 * In this dialog variant, students get the Paint and Mic first flag whatever their stage state,
 * and Word's first flag is false for every role. Zoom is computed from live camera state, and any
 * other AuthType yields (true, true).
 */
fun UserInfo.getControlAuthForDialog(type: AuthType): Pair<Boolean, Boolean> {
    return when (type) {
        AuthType.Stage -> {
            Pair(
                when {
                    isStudent -> true
                    // An assistant counts only when it is the local user or a local member, so a
                    // remote assistant gets false.
                    isAssistant && (LivePresenter.instance.isLocalUser(userId) || LivePresenter.instance.isLocalMember(
                        userId
                    )) -> true
                    else -> false
                }, isStage
            )
        }
        AuthType.Paint -> Pair(
            when {
                isStudent -> true
                else -> false
            }, isAuthBoard
        )
        AuthType.Mic -> Pair(
            when {
                isStudent -> true
                isTeacher && (LivePresenter.instance.isLocalUser(userId) || LivePresenter.instance.isLocalMember(
                    userId
                )) -> true
                // Assistants must also be on stage, whereas a local teacher counts whatever its
                // stage state.
                isAssistant && (LivePresenter.instance.isLocalUser(userId) || LivePresenter.instance.isLocalMember(
                    userId
                )) && isStage -> true
                else -> false
            }, isAuthMic
        )
        // Students never get the Camera first flag; only local teachers and local assistants on
        // stage do.
        AuthType.Camera -> Pair(
            when {
                isTeacher && (LivePresenter.instance.isLocalUser(userId) || LivePresenter.instance.isLocalMember(
                    userId
                )) -> true
                isAssistant && (LivePresenter.instance.isLocalUser(userId) || LivePresenter.instance.isLocalMember(
                    userId
                )) && isStage -> true
                else -> false
            }, isAuthCamera
        )
        AuthType.Word -> {
            Pair(
                when {
                    isStudent -> false
                    else -> false
                }, isAuthTalk
            )
        }
        AuthType.Zoom -> {
            getZoomControlAuth(this)
        }
        else -> Pair(true, true)
    }
}

/**
 * The first element is the user's own zoom flag. The second needs the user's camera permission,
 * the local self-adjust camera state and the on-stage zoomed count. For example, with 5 such
 * members and both flags true it is true, and a sixth makes it false.
 */
private fun getZoomControlAuth(info: UserInfo): Pair<Boolean, Boolean> {
    val isSelfAdjustCameraState = LivePresenter.instance.isSelfAdjustCameraState()
    // Every member from MemberDataController is scanned, so the count includes this user when it
    // is on stage and zoomed.
    val cameraGroup = MemberDataController.getMemberData().filter {
        it.isStage && it.isZoom
    }
    // The camera can only be controlled while fewer than 6 members are on stage and zoomed
    return Pair(info.isZoom, info.isAuthCamera && isSelfAdjustCameraState && cameraGroup.size < 6)
}

/**
 * In this general variant, students must be on stage for Paint and Mic and do get Word's first
 * flag. Zoom's first flag is always true, with isZoom as the second.
 */
fun UserInfo.getControlAuth(type: AuthType): Pair<Boolean, Boolean> {
    return when (type) {
        AuthType.Stage -> {
            Pair(
                when {
                    isStudent -> true
                    isAssistant && (LivePresenter.instance.isLocalUser(userId) || LivePresenter.instance.isLocalMember(
                        userId
                    )) -> true
                    else -> false
                }, isStage
            )
        }
        AuthType.Paint -> Pair(
            when {
                isStudent && isStage -> true
                else -> false
            }, isAuthBoard
        )
        AuthType.Mic -> Pair(
            when {
                isStudent && isStage -> true
                isTeacher && (LivePresenter.instance.isLocalUser(userId) || LivePresenter.instance.isLocalMember(
                    userId
                )) -> true
                isAssistant && (LivePresenter.instance.isLocalUser(userId) || LivePresenter.instance.isLocalMember(
                    userId
                )) && isStage -> true
                else -> false
            }, isAuthMic
        )
        AuthType.Camera -> Pair(
            when {
                isTeacher && (LivePresenter.instance.isLocalUser(userId) || LivePresenter.instance.isLocalMember(
                    userId
                )) -> true
                isAssistant && (LivePresenter.instance.isLocalUser(userId) || LivePresenter.instance.isLocalMember(
                    userId
                )) && isStage -> true
                else -> false
            }, isAuthCamera
        )
        AuthType.Word -> {
            Pair(
                when {
                    isStudent -> true
                    else -> false
                }, isAuthTalk
            )
        }
        AuthType.Zoom -> {
            Pair(true, isZoom)
        }
        else -> Pair(true, true)
    }
}

/**
 * Permission flags are inverted into forbid fields: isAuthMic true writes is_forbid_microphone 0
 * and false writes 1. Other booleans map true to 1.
 */
fun UserInfo.toIMBean(): JSONObject {
    return JSONObject().apply {
        put("user_id", userId)
        put("real_user_id", real_user_id)
        put("universal_union_id", universal_union_id)
        put("user_name", nickname)
        put("on_platform", if (isStage) 1 else 0)
        put("platform_order", order)
        put("on_board", if (isZoom) 1 else 0)
        put("is_online", if (isOnline) 1 else 0)
        put("is_forbid_words", if (isAuthTalk) 0 else 1)
        put("is_forbid_camera", if (isAuthCamera) 0 else 1)
        put("is_forbid_microphone", if (isAuthMic) 0 else 1)
        put("is_forbid_board", if (isAuthBoard) 0 else 1)
        put("enter_state", if (isEntered) 1 else 0)
        put("reward", cupNum)
        put(
            "terminal_type", when (terminal) {
                UserInfo.Terminal.PC -> 1
                UserInfo.Terminal.Android -> 3
                UserInfo.Terminal.iOS -> 4
                UserInfo.Terminal.Mac -> 2
                // Unknow shares PC's code 1, so the two cannot be told apart in the output.
                UserInfo.Terminal.Unknow -> 1
            }
        )
        put(
            "role", when (role) {
                UserInfo.Role.Teacher -> 0
                UserInfo.Role.Student -> 1
                UserInfo.Role.Assistant -> 2
            }
        )
        // is_assistant gives a separate 0/1 flag next to role code 2.
        put("is_assistant", if (role == UserInfo.Role.Assistant) 1 else 0)
        put("avatar", avatar)
    }
}
