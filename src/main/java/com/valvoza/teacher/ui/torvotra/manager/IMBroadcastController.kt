/*
 * Sends the teacher side's live-room control actions: stage, mic, camera, board, chat, zoom, class
 * timing and courseware sync. Most actions follow one order: call a BigclassApi endpoint, send a
 * custom IM message through the bound LiveIM, often replay the same JSON to this screen's own
 * receive listener with triggerListener, and only then flip the cached UserInfo or RoomInfo flag.
 * The singleton keeps the IM, toast view, owner and scope that observe() binds and onDestroy()
 * releases; until observe() runs, IM sends become no-ops through the safe calls and toasts are
 * dropped. Every action wraps its work in runCatching and reports failure as false rather than
 * throwing.
 */
package com.valvoza.teacher.ui.torvotra.manager

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.animation.Animation
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.activity.ActivityHolder
import lib.common.anim.util.ViewAnimUtils as ViewAnimUtil
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.base.ui.base.BaseViewModel
import app.ext2.showToast as shortToast
import app.json.jsonOrgObjectOf as jsonObjectOf
import app.json.putBoolean
import com.valvoza.merchant.core.ext.showDialog
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.teacher.ui.torvotra.im.LiveIM
import com.valvoza.teacher.ui.torvotra.im.message.LiveMessageParser
import com.valvoza.teacher.ui.torvotra.presenter.*
import com.valvoza.teacher.ui.torvotra.model.AuthType
import app.bigclass.room2.RoomInfo
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.model.toIMJson
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.text.SimpleDateFormat
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 直播间 IM 广播控制：权限变更、上下台、课件同步等消息的发送
 */
@SuppressLint("StaticFieldLeak")
object IMBroadcastController : DefaultLifecycleObserver {

    /**
     * Bound by observe() and cleared only by the matching owner's onDestroy. While it is null,
     * each action still makes its API call and updates local state, but the IM send and the local
     * replay are skipped.
     */
    private var mLiveIM: LiveIM? = null
    /**
     * Target view for showToast. It is cleared on every onDestroy, whichever owner is being
     * destroyed.
     */
    private var mToastLayout: TextView? = null

    /**
     * Compared by identity in onDestroy to decide whether the IM and scope belong to the screen
     * being destroyed.
     */
    private var mLifecycleOwner: LifecycleOwner? = null

    private var mScope: CoroutineScope? = null

    /**
     * Checked first in showToast; while it is false, no toast text is applied or animated.
     */
    private var isShowToast = true

    /**
     * Main-looper handler shared by showToast and TextFadeAnimationListener. Calling
     * removeCallbacksAndMessages(null) on it cancels a pending fade-out.
     */
    val mH = Handler(Looper.getMainLooper())

    private val mPresenter: LivePresenter by lazy {
        LivePresenter()
    }

    /**
     * The getter fetches LivePresenter.currentRoomInfo() on each access, so every action reads the
     * current room rather than one captured when the object was first used.
     */
    private val mRoomInfo: RoomInfo
        get() = LivePresenter.currentRoomInfo()

    /**
     * 是否正在上课
     */
    val isLessonGoing: Boolean
        get() = mRoomInfo.isStateLive()

    /**
     * These four properties write straight through to the shared RoomInfo, so a setter here
     * changes the value every other reader of currentRoomInfo() sees.
     */
    var is_global_forbid_board: Boolean
        get() = mRoomInfo.globalForbidBoard
        set(value) {
            mRoomInfo.globalForbidBoard = value
        }

    var is_global_forbid_microphone: Boolean
        get() = mRoomInfo.globalForbidMicrophone
        set(value) {
            mRoomInfo.globalForbidMicrophone = value
        }

    var is_global_forbid_words: Boolean
        get() = mRoomInfo.globalForbidWords
        set(value) {
            mRoomInfo.globalForbidWords = value
        }

    var is_hidden_video: Boolean
        get() = mRoomInfo.hiddenVideo
        set(value) {
            mRoomInfo.hiddenVideo = value
        }

    /**
     * 学员上台或下台
     */
    suspend fun stage(
        userInfo: UserInfo
    ): Boolean {
        // An offline user is rejected before any payload is built or any request is sent.
        if (!userInfo.isOnline) {
            globalCenterToast("该学员已离线")
            return false
        }
        // 要进行上下台
        val stage = !userInfo.isStage
        // stage is the target state. For example, a user with isStage false gives stage true, so
        // the payload carries stateType "on_platform" and flag 1.
        val json = create(userInfo, "on_platform", stage)
        if (stage) {
            // The edits go into the nested userInfo object of the payload before it is sent. Going
            // on stage allows the camera and sets on_board to 0. A student's mic is forbidden only
            // while the global mic ban is on.
            val info = json.optJSONObject("userInfo")
            info.put("is_forbid_camera", 0)
            //如果是学员，使用全局禁麦设置
            info.put(
                "is_forbid_microphone",
                if (is_global_forbid_microphone && userInfo.role == UserInfo.Role.Student) 1 else 0
            )
            info.put("on_board", 0)

        } else {
            //下台时设置关闭视频
            val info = json.optJSONObject("userInfo")
            // Going off stage forbids camera and mic for every role, but forbids the board only
            // for students.
            info.put("is_forbid_camera", 1)
            info.put("is_forbid_microphone", 1)
            info.put("is_forbid_board", if (userInfo.role == UserInfo.Role.Student) 1 else 0)
        }
        return runCatching {
            // The server update runs first. If it throws, no IM message is sent and isStage keeps
            // its old value.
            BigclassApi.updateOnBoardState(
                mRoomInfo.lessonBelongAppId,
                userInfo.userId,
                mRoomInfo.lessonId,
                stage,
                userInfo.role == UserInfo.Role.Student,
                userInfo.role == UserInfo.Role.Assistant
            )
            mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_STATE_ON_PLATFORM.toString(), json)
            mLiveIM?.triggerListener(LiveMessageParser.M1_STATE_ON_PLATFORM.toString(), json)
            // isStage is flipped only after both IM steps, so the onSuccess toast reads the new
            // state.
            userInfo.isStage = stage
            true
        }.onSuccess {
            if (userInfo.role == UserInfo.Role.Student) {
                globalCenterToast("学员已${if (userInfo.isStage) "上台" else "下台"}")
            } else {
                globalCenterToast(if (userInfo.isStage) "你已在台上，可以与大家互动了" else "你已在台下，如需上台可在成员列表中操作")
            }
            //找出来对应userid的用户信息
            val member = MemberDataController.instance.findUserByUserId(userInfo.userId)
            if (member != null) {
                hookWithBoard(stage, member)
            }
        }.onFailure {
            // The API error may arrive wrapped in BaseViewModel.Failure.error or as a bare
            // ValvozaException. Only code 1 with a message containing "人数已满" gets a toast; any other
            // failure returns false silently.
            val failure = it as? BaseViewModel.Failure
            val code = ((failure?.error as? ValvozaException) ?: (it as? ValvozaException))?.code ?: -1
            if (code == 1) {
                val exception = (failure?.error as? ValvozaException) ?: (it as? ValvozaException)
                // The message falls back in order: the exception's msg, then the Failure's
                // errorMsg, then the throwable's own message. A null result counts as empty, so no
                // toast is shown.
                val errorMsg = exception?.msg ?: failure?.errorMsg ?: it.message
                //台上人数已满，请先选择一名成员下台
                if ((errorMsg ?: "").contains("人数已满")) {
                    globalCenterToast("台上人数已满，请先选择一名成员下台")
                }
            }
        }.getOrDefault(false)
    }


    /**
     * 禁止或授权麦克风
     */
    suspend fun mic(userInfo: UserInfo): Boolean {
        //服务器会按照 false 就授权 ture 就禁止
        val stage = userInfo.isAuthMic
        // The current permission is sent as the forbid flag. For example, isAuthMic true gives
        // flag 1 and API value true; afterwards isAuthMic becomes false and the toast reads
        // "已禁用麦克风".
        val json = create(userInfo, "is_forbid_microphone", stage)
        return runCatching {
            // The fifth argument is false here. allMic passes true together with an empty user id.
            BigclassApi.banOrAllowMicrophone(
                mRoomInfo.lessonBelongAppId,
                userInfo.userId,
                mRoomInfo.lessonId,
                stage,
                false,
                userInfo.role == UserInfo.Role.Student,
                userInfo.role == UserInfo.Role.Assistant
            )
            mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_MICROPHONE.toString(), json)
            mLiveIM?.triggerListener(LiveMessageParser.M1_MICROPHONE.toString(), json)
            // The toggle happens only after the API call and the IM send both return without
            // throwing.
            userInfo.isAuthMic = !stage
            true
        }.onSuccess {
            globalCenterToast("已${if (userInfo.isAuthMic) "授权" else "禁用"}麦克风")
        }.getOrDefault(false)
    }


    /**
     * 禁止或授权文字聊天
     */
    suspend fun words(userInfo: UserInfo): Boolean {
        val userId = userInfo.userId
        // 禁止操作自己
        if (LivePresenter.currentRoomInfo().isLecturer(userId) || LivePresenter.currentRoomInfo().isAssistant(userId)) {
            shortToast("不能操作自己")
            return false
        }
        //服务器会按照 false 就授权 ture 就禁止
        val stage = userInfo.isAuthTalk
        // Unlike the other per-user payloads, this one has no nested userInfo object; the target
        // id goes in a top-level userId field.
        val json = create("is_forbid_words", stage)
        json.put("userId", userInfo.userId)
        return runCatching {
            BigclassApi.banOrAllowWords(
                mRoomInfo.lessonBelongAppId,
                userInfo.userId,
                mRoomInfo.lessonId,
                stage,
                false,
                true
            )
            mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_STATE_WORDS.toString(), json)
            mLiveIM?.triggerListener(LiveMessageParser.M1_STATE_WORDS.toString(), json)
            userInfo.isAuthTalk = !stage
            true
        }.onSuccess {
            globalCenterToast("\"${userInfo.nickname}\"已被${if (userInfo.isAuthTalk) "取消禁言" else "禁言"}")
        }.getOrDefault(false)
    }

    /**
     * 使角色和画板同步
     */
    private suspend fun hookWithBoard(isStage: Boolean, userInfo: UserInfo) {
        // Only students are synced with the board.
        if (userInfo.role != UserInfo.Role.Student) {
            return
        }
        // board() toggles the permission, so it is called only when the board is not yet
        // authorized. That turns it on, silently because toast is false, and only while the global
        // board ban is off. board() still applies its own lesson and stage guards.
        if (isStage && !is_global_forbid_board && !userInfo.isAuthBoard) {
            board(userInfo, false)
        }
    }

    /**
     * 全屏时同步学员的麦克风权限
     */
    private suspend fun hookWithZoom(isZoom: Boolean, userInfo: UserInfo) {
        // Non-student roles never have their mic changed when zooming.
        if (userInfo.role != UserInfo.Role.Student) {
            return
        }
        // mic() toggles, so each branch calls it only when a flip moves toward the wanted state.
        // With no global ban, the mic ends authorized. With a global ban, zooming in authorizes it
        // and zooming out revokes it. For example: global ban on, isZoom false, isAuthMic false
        // gives zoom-in, mic() is called, and the mic becomes authorized.
        if (!is_global_forbid_microphone) {
            if (!userInfo.isAuthMic) {
                mic(userInfo)
            }
        } else if (isZoom) {
            if (!userInfo.isAuthMic) {
                mic(userInfo)
            }
        } else if (userInfo.isAuthMic) {
            mic(userInfo)
        }
    }

    /**
     * 授权或禁用画板
     */
    suspend fun board(userInfo: UserInfo, toast: Boolean = true): Boolean {
        // The guards run in this order: lesson live, target not the lecturer or assistant, target
        // on stage. Each failure shows a toast and returns false before any request.
        if (!isLessonGoing) {
            globalCenterToast("开始上课后，才能授权画板权限")
            return false
        }
        // 禁止操作自己
        val userId = userInfo.userId
        if (LivePresenter.currentRoomInfo().isLecturer(userId) || LivePresenter.currentRoomInfo().isAssistant(userId)) {
            globalCenterToast("不能操作自己")
            return false
        }
        if (!userInfo.isStage) {
            globalCenterToast("只能操作台上学员")
            return false
        }
        //服务器会按照 false 就授权 ture 就禁止
        val stage = userInfo.isAuthBoard
        // For example, isAuthBoard false gives flag 0 and API value false, so the board becomes
        // authorized and the toast reads "已授权画板".
        val json = create(userInfo, "is_forbid_board", stage)
        return runCatching {
            BigclassApi.banOrAllowDrawBoard(
                mRoomInfo.lessonBelongAppId,
                userInfo.userId,
                mRoomInfo.lessonId,
                stage,
                false,
                true
            )
            mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_STATE_BOARD.toString(), json)
            mLiveIM?.triggerListener(LiveMessageParser.M1_STATE_BOARD.toString(), json)
            userInfo.isAuthBoard = !stage
            true
        }.onSuccess {
            if (toast) {
                //param 变化放在前面说明当前已经修改成功
                globalCenterToast("已${if (userInfo.isAuthBoard) "授权画板" else "禁用画板"}")
            }
        }.getOrDefault(false)
    }

    /**
     * 授权或禁用摄像头
     */
    suspend fun camera(userInfo: UserInfo): Boolean {
        //服务器会按照 false 就授权 ture 就禁止
        val isOpen = userInfo.isAuthCamera
        // This uses the same toggle pattern as mic(): the current isAuthCamera value is sent as
        // the forbid flag and inverted on success.
        val data = create(userInfo, "is_forbid_camera", isOpen)
        return runCatching {
            BigclassApi.banOrAllowCamera(
                LivePresenter.currentRoomInfo().lessonBelongAppId,
                LivePresenter.currentRoomInfo().userId,
                LivePresenter.currentRoomInfo().lessonId,
                isOpen,
                false,
                userInfo.role == UserInfo.Role.Student,
                userInfo.role == UserInfo.Role.Assistant
            )
            mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_STATE_CAMERA.toString(), data)
            mLiveIM?.triggerListener(LiveMessageParser.M1_STATE_CAMERA.toString(), data)
            userInfo.isAuthCamera = !isOpen
            true
        }.onSuccess {
            //param 变化放在前面说明当前已经修改成功
            globalCenterToast("已${if (userInfo.isAuthCamera) "授权" else "禁用"}摄像头")
        }.getOrDefault(false)
    }

    /**
     * 视频全屏或者复位
     */
    suspend fun zoom(userInfo: UserInfo): Boolean {
        // stage is the target zoom state.
        val stage = !userInfo.isZoom
        // The mic sync runs before the zoom request, so any mic change it makes remains even if
        // the zoom request then fails.
        hookWithZoom(stage, userInfo)
        // The flag is written as an int, 1 for zoom-in and 0 for reset.
        val json = create(userInfo, if (stage) 1 else 0)

        // Both the nested on_board_mode and onBoardDetail.mode are sent as 0 in every case.
        json.optJSONObject("userInfo").put("on_board_mode", 0)
        json.put("onBoardDetail", jsonObjectOf("mode" to 0))

        return runCatching {
            BigclassApi.zoomBoard(
                mRoomInfo.lessonBelongAppId,
                userInfo.userId,
                mRoomInfo.lessonId,
                stage,
                false,
                userInfo.role == UserInfo.Role.Student,
                userInfo.role == UserInfo.Role.Assistant
            )
            mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_ZOOM_BOARD.toString(), json)
            mLiveIM?.triggerListener(LiveMessageParser.M1_ZOOM_BOARD.toString(), json)
            userInfo.isZoom = stage
            true
        }.onSuccess {
            globalCenterToast("已${if (stage) "全屏" else "复位"}视频画面")
        }.getOrDefault(false)
    }


    /**
     * 全员禁用或授权文字聊天
     */
    suspend fun allChat(): Boolean {
        // isAbandon is the target global ban, the opposite of the current one. There is no confirm
        // dialog and no toast here, unlike allMic and allBoard.
        val isAbandon = !is_global_forbid_words

        val cur = MemberDataController.getCurrentUser()
        val json = JSONObject()
        json.put("userInfo", jsonObjectOf("userId" to cur.userId, "userName" to cur.nickname))
        // The flag is written with putBoolean as the target ban state, not as 1/0.
        json.putBoolean("flag", isAbandon)

        return runCatching {
            BigclassApi.banOrAllowWords(
                mRoomInfo.lessonBelongAppId,
                "",
                mRoomInfo.lessonId,
                isAbandon,
                true,
                true
            )
            mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_ULTIMATE_WORDS.toString(), json)
            mLiveIM?.triggerListener(LiveMessageParser.M1_ULTIMATE_WORDS.toString(), json)
            is_global_forbid_words = isAbandon
            true
        }.getOrDefault(false)
    }


    /**
     * 全员禁用或授权麦克风
     */
    suspend fun allMic(): Boolean {
        // isAbandon is the current ban; the new ban is its opposite. For example, ban off gives
        // the dialog "确认关闭全员麦克风吗？"; on confirm the API receives true, the ban turns on, and the
        // toast reads "已禁用麦克风".
        val isAbandon = is_global_forbid_microphone
        // create(Boolean) puts all = current ban and flag 1 when the ban is currently off.
        val json = create(isAbandon)
        // A cancelled or failed dialog returns false before any request or IM send.
        if (!tipDialog(isAbandon, AuthType.Mic)) return false
        return runCatching {
            BigclassApi.banOrAllowMicrophone(
                mRoomInfo.lessonBelongAppId,
                "",
                mRoomInfo.lessonId,
                !isAbandon,
                true,
                true
            )
            mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_MICROPHONE.toString(), json)
            mLiveIM?.triggerListener(LiveMessageParser.M1_MICROPHONE.toString(), json)
            is_global_forbid_microphone = !isAbandon
            true
        }.onSuccess {
            globalCenterToast("已${if (is_global_forbid_microphone) "禁用" else "授权"}麦克风")
        }.getOrDefault(false)
    }

    /**
     * 全员禁用或授权画板
     */
    suspend fun allBoard(): Boolean {
        // This mirrors allMic. For example, ban off gives "确认关闭全员画板权限吗？", then the ban turns on
        // and the toast reads "已取消画板授权".
        val isAbandon = is_global_forbid_board

        val json = create(isAbandon)
        if (!tipDialog(isAbandon, AuthType.Paint)) return false
        return runCatching {
            BigclassApi.banOrAllowDrawBoard(
                mRoomInfo.lessonBelongAppId,
                "",
                mRoomInfo.lessonId,
                !isAbandon,
                true,
                true
            )
            mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_STATE_BOARD.toString(), json)
            mLiveIM?.triggerListener(LiveMessageParser.M1_STATE_BOARD.toString(), json)
            is_global_forbid_board = !isAbandon
            true
        }.onSuccess {
            globalCenterToast("已${if (is_global_forbid_board) "取消画板授权" else "授权画板"}")
        }.getOrDefault(false)
    }

    /**
     * 通知课件同步的状态
     */
    suspend fun requestPageSwitch(
        isFirstPage: Boolean,
        pageCount: Int,
        fileId: String,
        isWhiteBoard: Boolean
    ) = runCatching {
        // attach() marks the message with localDispatch = true. boardSyncStatus is the inverse of
        // isFirstPage (students turn pages). Local listeners are skipped when isWhiteBoard is true.
        val json = JSONObject().attach()
        // For example, isFirstPage true gives boardSyncStatus false. Only pageCount and this
        // status go into the payload.
        json.put("boardSyncStatus", !isFirstPage)
        json.put("maxPage", pageCount)
        mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_BOARD_SYNC.toString(), json)
        if (!isWhiteBoard) {
            mLiveIM?.triggerListener(LiveMessageParser.M1_BOARD_SYNC.toString(), json)
        }
        true
    }.getOrDefault(false)

    /**
     * 保存画板同步状态与当前页
     */
    suspend fun requestFileSwitch(
        isOpen: Boolean,
        curPage: Int,
        wbId: String
    ) = runCatching {
        // isOpen true is sent as 0 and false as 1, with curPage as the page. No IM message is
        // sent.
        BigclassApi.updateFileBoardSynchronization(
            mRoomInfo.lessonBelongAppId,
            mRoomInfo.lessonId,
            if (isOpen) 0 else 1,
            wbId,
            curPage
        )
        true
    }.getOrDefault(false)


    /**
     * 延迟下课或按时下课
     */
    suspend fun delayEndClass(delay: Boolean): Boolean {
        val json = JSONObject()
        json.put("action", if (delay) "delayClass" else "notDelayClass")
        json.put("operationObject", MemberDataController.getCurrentUser().toIMJson())

        return runCatching {
            // Not delaying makes no API call; it toasts the room stop time as HH:mm and adds it to
            // the payload. Delaying calls delayCloseClass with 1800 and toasts success. Both paths
            // then send M1_END_CLASS with the action name, without a local replay.
            if (!delay) {
                globalCenterToast("课程将在${mRoomInfo.stopTime.timeFormatted}自动下课")
                json.put("stopTime", mRoomInfo.stopTime.timeFormatted)
            } else {
                BigclassApi.delayCloseClass(mRoomInfo.lessonBelongAppId, mRoomInfo.lessonId, 1800)
                globalCenterToast("延迟成功")
            }
            mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_END_CLASS.toString(), json)
            true
        }.getOrDefault(false)
    }


    /**
     * 广播当前课件最大页码
     * @param maxPage 当前课件最大页码
     * @param wbId 当前课件 wbId
     */
    suspend fun broadcastMaxPage(
        isOpen: Boolean,
        maxPage: Int,
        wbId: String
    ): Boolean {
        // Unlike autoPageTurn, this payload has no localDispatch mark and is not replayed locally.
        val json = JSONObject()
        json.put("boardSyncStatus", !isOpen)
        json.put("maxPage", maxPage)
        return runCatching {
            // maxPage is passed as the page to both server calls. The IM message goes out only if
            // both succeed.
            BigclassApi.updateFileBoardSynchronization(
                mRoomInfo.lessonBelongAppId,
                mRoomInfo.lessonId,
                if (isOpen) 0 else 1,
                wbId,
                maxPage
            )
            //同步页码课件
            BigclassApi.updateBoardCurrentFile(
                mRoomInfo.lessonBelongAppId,
                mRoomInfo.lessonId,
                maxPage, wbId
            )
            mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_BOARD_SYNC.toString(), json)
            true

        }.getOrDefault(false)
    }

    /**
     * 全员禁用或授权的确认弹窗
     */
    suspend fun tipDialog(
        isEnable: Boolean,
        type: AuthType
    ): Boolean = suspendCoroutine { continuation ->
        runCatching {
            // The coroutine stays suspended until confirm or cancel resumes it. If finding the top
            // activity or showing the dialog throws, it resumes with false instead.
            ActivityHolder.topActivity().let {
                val forbidWordState = if (isEnable) "开启" else "关闭"
                // AuthType values other than Mic and Paint give an empty type name.
                val forbidWordType = when (type) {
                    AuthType.Mic -> "麦克风"
                    AuthType.Paint -> "画板"
                    else -> ""
                }
                // Only the Mic prompt omits the "权限" suffix.
                val tipText =
                    "确认${forbidWordState}全员${forbidWordType}${if (type != AuthType.Mic) "权限" else ""}吗？"
                it.showDialog(
                    "提醒", tipText,
                    false, false, false, "确认",
                    confirm = {
                        continuation.resume(true)
                    },
                    cancel = {
                        continuation.resume(false)
                    }
                )
            }
        }.onFailure {
            continuation.resume(false)
        }
    }


    /**
     * 关闭麦位
     */
    suspend fun closeAudio(elementId: String): Boolean {
        val json = JSONObject()
        json.put("elementId", elementId)
        return runCatching {
            // This only sends an IM message: no server call and no local replay.
            mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_CLOSE_AUDIO.toString(), json)
            true
        }.getOrDefault(false)
    }


    /**
     * 切换房间收缩模式
     */
    suspend fun roomShrink(shrink: Boolean): Boolean {
        val json = JSONObject()
        json.put("state", shrink)
        return runCatching {
            // is_hidden_video is updated only after both the server call and the IM send succeed.
            BigclassApi.openRoomShrinkMode(
                mRoomInfo.lessonBelongAppId,
                mRoomInfo.lessonId,
                shrink
            )
            mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_SHRINK_MODE.toString(), json)
            is_hidden_video = shrink
            true
        }.getOrDefault(false)
    }

    /**
     * This sends M1_MP4_STATE with all = isMp4 and replays it locally. No server call is made.
     */
    suspend fun requestSwitchComplete(isMp4: Boolean) = runCatching {
        val json = JSONObject()
        json.put("all", isMp4)
        mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_MP4_STATE.toString(), json)
        mLiveIM?.triggerListener(LiveMessageParser.M1_MP4_STATE.toString(), json)
        true
    }.getOrDefault(false)

    /**
     * 广播课件翻页同步状态
     */
    suspend fun autoPageTurn(
        isOpen: Boolean,
        currPage: Int,
        maxPage: Int,
        wbId: String
    ): Boolean {
        // The payload is marked localDispatch and always replayed locally. The server stores
        // currPage, while the payload carries maxPage.
        val json = JSONObject().attach()
        json.put("boardSyncStatus", !isOpen)
        json.put("maxPage", maxPage)
        return runCatching {
            BigclassApi.updateFileBoardSynchronization(
                mRoomInfo.lessonBelongAppId,
                mRoomInfo.lessonId,
                if (isOpen) 0 else 1,
                wbId,
                currPage
            )
            mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_BOARD_SYNC.toString(), json)
            mLiveIM?.triggerListener(LiveMessageParser.M1_BOARD_SYNC.toString(), json)
            true
        }.getOrDefault(false)
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and returns only "HH:mm". Any parse failure returns the
     * original string unchanged.
     */
    val String.timeFormatted: String
        @SuppressLint("SimpleDateFormat")
        get() = try {
            val date =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(this)
            SimpleDateFormat("HH:mm").format(date)
        } catch (e: Exception) {
            this
        }

    /**
     * The base payload: a userInfo object built by toIMJson(). The per-user overloads below extend
     * it.
     */
    fun create(userInfo: UserInfo) = JSONObject().apply {
        put("userInfo", userInfo.toIMJson())
    }

    /**
     * The flag is the inverse of match: true gives flag 0 and false gives flag 1.
     */
    fun create(match: Boolean) = JSONObject().apply {
        put("all", match)
        put("flag", if (!match) 1 else 0)
    }


    /**
     * The boolean is written as flag 1 or 0 next to the stateType name.
     */
    fun create(
        userInfo: UserInfo,
        stateType: String,
        match: Boolean
    ) = create(userInfo).apply {
        put(
            "stateType",
            stateType
        )
        put("flag", if (match) 1 else 0)
    }


    fun create(
        userInfo: UserInfo,
        flag: Int
    ) = create(userInfo).apply {
        put("flag", flag)
    }

    /**
     * Unlike the overload above, this one writes flag as a JSON boolean.
     */
    fun create(
        userInfo: UserInfo,
        match: Boolean
    ) = create(userInfo).apply {
        put("flag", match)
    }


    /**
     * There is no userInfo object here; callers add any target id themselves.
     */
    fun create(
        stateType: String,
        match: Boolean
    ) = JSONObject().apply {
        put("stateType", stateType)
        put("flag", if (match) 1 else 0)
    }

    // 标记为本地派发的消息
    private fun JSONObject.attach(): JSONObject {
        // Mutates and returns the same object so it can be chained after JSONObject().
        put("localDispatch", true)
        return this
    }

    /**
     * 绑定生命周期、Toast 控件与 IM 实例
     */
    fun observe(lifecycleOwner: LifecycleOwner, toastLayout: TextView, liveIM: LiveIM) {
        // Registers for onDestroy so the toast view and pending handler work are released with the
        // screen. The IM instance, owner and scope are released then as well.
        lifecycleOwner.lifecycle.addObserver(this)
        // Calling this again replaces all four bindings, and each call adds another lifecycle
        // observer.
        mToastLayout = toastLayout
        mLifecycleOwner = lifecycleOwner
        mLiveIM = liveIM
        mScope = lifecycleOwner.lifecycleScope
    }


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The observer is removed so this singleton stops receiving callbacks from the destroyed
        // owner.
        owner.lifecycle.removeObserver(this)
        // The toast view is always dropped, but the IM and scope are dropped only for the owner
        // last bound. For example, a screen bound with A and then B keeps B's IM when A is
        // destroyed.
        mToastLayout?.clearAnimation()
        mToastLayout = null
        if (mLifecycleOwner === owner) {
            mLifecycleOwner = null
            mScope = null
            mLiveIM = null
        }
        // Cancels any pending fade-out posted by TextFadeAnimationListener.
        mH.removeCallbacksAndMessages(null)
    }


    /**
     * 广播开始上课消息
     */
    suspend fun openClassForAssistant(): Boolean {
        // The class-begin notice reuses the M1_END_CLASS message type, told apart by the action
        // "classBegin".
        val json = JSONObject().apply {
            put("action", "classBegin")
            put("operationObject", MemberDataController.getCurrentUser().toIMJson())
        }
        return runCatching {
            mLiveIM?.sendCusMessageAsWait(LiveMessageParser.M1_END_CLASS.toString(), json)
            true
        }.getOrDefault(false)
    }

    fun showToast(text: String) {
        if (!isShowToast) {
            return
        }
        // Without a bound view this returns before touching anything. Otherwise the current
        // animation and pending fade-out are cancelled, so a new toast restarts its timing.
        mToastLayout?.run {
            clearAnimation()
            mH.removeCallbacksAndMessages(null)
        } ?: return
        // Clears any compound drawables so only the text shows.
        mToastLayout?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        mToastLayout?.text = text

        mToastLayout?.let {
            // The listener schedules the fade-out once this fade-in finishes.
            ViewAnimUtil.fadeIn(it, 300, TextFadeAnimationListener(it), true)
        }
    }

    /**
     * Both branches produce a handler on the main looper. The no-argument Handler() takes the
     * current thread's looper, which the first branch checks is the main one.
     */
    val mainHandler by lazy {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Handler()
        } else {
            Handler(Looper.getMainLooper())
        }
    }

    private class TextFadeAnimationListener(private val view: TextView) : Animation.AnimationListener {

        override fun onAnimationEnd(animation: Animation?) {
            // The fade-out is posted 2300 ms after the fade-in ends, on mH, so the next showToast
            // or onDestroy can cancel it.
            mH.postDelayed({
                ViewAnimUtil.fadeOut(view, 300, null, true)
            }, 2300)
        }

        override fun onAnimationStart(animation: Animation?) = Unit

        override fun onAnimationRepeat(animation: Animation?) = Unit
    }
}
