/*
 * Drives the SDK start-up and shutdown chain of a live room by wiring LiveData observers across
 * LiveIM, LiveBoard and LiveVideo. Call observe first, then monitor for callbacks, then init.
 * Start-up runs board init, then video join, then a fetch of live config, then IM init or IM
 * login, then the presenter's start request. Logout runs the other way, from IM to board to video,
 * before the logout callback fires. The requestForStart and isHandleIMComponent flags tell a first
 * entry apart from a re-entry after logout, and onDestroy resets them.
 */
package com.valvoza.teacher.ui.torvotra.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.teacher.ui.torvotra.board.LiveBoard
import com.valvoza.teacher.ui.torvotra.im.LiveIM
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import app.bigclass.room2.RoomInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import com.valvoza.teacher.ui.torvotra.presenter.getLessonDetailNew
import com.valvoza.teacher.ui.torvotra.video.CustVideoZoomAreaMgr
import com.valvoza.teacher.ui.torvotra.video.LiveLoadingView
import com.valvoza.teacher.ui.torvotra.video.LiveVideo
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers itself as a lifecycle observer in observe, so onDestroy clears the callbacks and stops
 * polling when the owner is destroyed.
 */
class BaseServiceController : DefaultLifecycleObserver {

    /**
     * All lateinit fields are set only in observe, so calling init, logout or any LiveData path
     * before observe throws UninitializedPropertyAccessException.
     */
    private lateinit var mLifecycleOwner: LifecycleOwner
    private lateinit var mLiveIM: LiveIM
    private lateinit var mLiveBoard: LiveBoard
    private lateinit var mLiveVideo: LiveVideo
    private lateinit var mLoadingView: LiveLoadingView
    private lateinit var mCustVideoZoomAreaMgr: CustVideoZoomAreaMgr
    private lateinit var mScope: CoroutineScope
    private var iMInitSuc: (() -> Unit)? = null
    private var boardInitSuc: (() -> Unit)? = null
    private var videoInitSuc: (() -> Unit)? = null
    /**
     * Receives the current requestForStart value, so callers can tell a first entry (true) from a
     * re-login after logout (false).
     */
    private var allSDKInitSuc: ((requestForStart: Boolean) -> Unit)? = null
    private var allSDKLogoutSuc: ((isHandleIMComponent: Boolean) -> Unit)? = null
    /**
     * Holds the polling job from loopForWaitStart so that the job itself and onDestroy can cancel
     * it.
     */
    private var loopWaitStart: Job? = null

    /**
     * Lazy, so the cast to BaseActivity happens on first use, after observe has set the owner; it
     * fails if the owner is not a BaseActivity.
     */
    private val presenter by lazy { ViewModelProviders.of(mLifecycleOwner as BaseActivity).get(LivePresenter::class.java) }

    private var livingRoomSDKReady = false // 直播间内所有sdk初始化完成
    /**
     * Stays true until logout sets it to false and goes back to true in onDestroy.
     */
    private var requestForStart = true
    private var isHandleIMComponent = false
    private var custVideoZoomAreaMgrSet = AtomicBoolean(false)

    fun monitor(
        allSDKInitSuc: ((Boolean) -> Unit)? = null,
        allSDKLogoutSuc: ((Boolean) -> Unit)? = null,
        iMInitSuc: (() -> Unit)? = null,
        boardInitSuc: (() -> Unit)? = null,
        videoInitSuc: (() -> Unit)? = null,
    ) {
        this.allSDKInitSuc = allSDKInitSuc
        this.allSDKLogoutSuc = allSDKLogoutSuc
        this.iMInitSuc = iMInitSuc
        this.boardInitSuc = boardInitSuc
        this.videoInitSuc = videoInitSuc
    }

    /* 触发观察者 */
    fun init() {
        // Starts the chain: the board's init observer (not shown here) reacts, and its success
        // observer below then starts video.
        mLiveBoard.mBoardInitLiveData.postValue(livePresenterState)
    }

    /* 进入直播间sdk初始化 */
    fun isSDKReady(): Boolean = livingRoomSDKReady

    /* 开课后服务可用 */
    fun setServiceEnabled(enabled: Boolean) {
        livingRoomSDKReady = enabled
    }

    /* 退出直播间 */
    fun logout(isHandleIM: Boolean) {
        // Stored so the video-logout observer can pass it to allSDKLogoutSuc at the end of the
        // logout chain.
        this.isHandleIMComponent = isHandleIM
        this.requestForStart = false
        // Only starts the chain; board and video log out through the mLogoutLiveData observers
        // registered in observe.
        mLiveIM.logout(requestForStart)
    }

    /* 观察者绑定 */
    fun observe(
        lifecycleOwner: LifecycleOwner,
        liveIM: LiveIM,
        liveBoard: LiveBoard,
        liveVideo: LiveVideo,
        loadingView: LiveLoadingView,
        custVideoZoomAreaMgr: CustVideoZoomAreaMgr,
    ) {
        lifecycleOwner.lifecycle.addObserver(this)
        this.mLifecycleOwner = lifecycleOwner
        this.mLiveIM = liveIM
        this.mLiveBoard = liveBoard
        this.mLiveVideo = liveVideo
        this.mCustVideoZoomAreaMgr = custVideoZoomAreaMgr
        this.mLoadingView = loadingView
        mScope = lifecycleOwner.lifecycleScope

        // Passes false, so the presenter's start request runs; true would go to logout instead.
        this.mLiveIM.mIMLoginSuccessLiveData.observe(this.mLifecycleOwner) { /* 登录成功后，允许sdk初始化 */
            this.requestForStart(false)
        }
        this.mLiveIM.mIMInitErrorLiveData.observe(this.mLifecycleOwner) { error -> /* 登录失败显示错误 */
            this.mLoadingView.show(LiveLoadingView.State.Error, desc = "IM:$error")
        }
        this.mLiveIM.mLogoutLiveData.observe(this.mLifecycleOwner) { /* 解除登录 */
            this.mLiveBoard.logout()
        }

        this.mLiveBoard.mBoardInitSuccessLiveData.observe(this.mLifecycleOwner) { /* 白板初始化后加入trtc房间 */
            this.boardInitSuc?.invoke()
            this.mLiveVideo.mVideoInitLiveData.postValue(livePresenterState)
        }
        this.mLiveBoard.mBoardInitErrorLiveData.observe(this.mLifecycleOwner) { error -> /* 白板sdk初始化失败 */
            this.mLoadingView.show(LiveLoadingView.State.Error, desc = "Board:$error")
        }
        this.mLiveBoard.mLogoutLiveData.observe(this.mLifecycleOwner) { /* 解除登录 */
            this.mLiveVideo.logout()
        }

        // Runs on the lifecycle scope, so the config requests and the next step are cancelled when
        // the owner is destroyed.
        this.mLiveVideo.mJoinRoomSuccessLiveData.observe(this.mLifecycleOwner) { /* 加入房间成功，等待加入im房间 */
            mScope.launch {
                // A failed config request is swallowed, so IM start-up still goes on; if
                // livingConf throws, livingConf1 is skipped.
                runCatching {
                    BigclassApi.livingConf(livePresenterState.lessonBelongAppId)?.let(this@BaseServiceController::confDoubleStream) // 双推相关
                    BigclassApi.livingConf1(livePresenterState.lessonBelongAppId)?.let(this@BaseServiceController::confMusicMode) // 音乐模式相关
                }
                // After a logout, requestForStart is false, so IM init is skipped and the
                // login-success observer runs requestForStart(false) again.
                if (requestForStart) this@BaseServiceController.mLiveIM.mIMInitLiveData.postValue(livePresenterState) /* im sdk 入口 */
                else this@BaseServiceController.mLiveIM.mIMLoginSuccessLiveData.postValue(Unit) /* 已初始化，直接走登录成功流程 */
            }
        }
        this.mLiveVideo.mVideoInitErrorLiveData.observe(this.mLifecycleOwner) { error -> /* trtc sdk 报错 */
            this.mLoadingView.show(LiveLoadingView.State.Error, desc = "TRTC:$error")
        }
        this.mLiveVideo.mLogoutLiveData.observe(this.mLifecycleOwner) {
            // Skipped once the loading view shows the end state, so the logout callback fires only
            // on a normal exit.
            if (this.mLoadingView.isEnd().not()) this.allSDKLogoutSuc?.invoke(isHandleIMComponent) // 正常退出
        }
    }

    /* 阶梯式触发 */
    private fun requestForStart(isManual: Boolean) {
        // Once the loading view is in the error state, later login events do nothing.
        if (mLoadingView.isError()) return /* 错误了，就不继续走了 */
        if (isManual.not()) presenter.requestStart(mLifecycleOwner, {
            if (mLoadingView.isPreviewBeforeLesson().not()) mLoadingView.show(LiveLoadingView.State.Content) // 很多时候都是预览的，这里要闭嘴
            joinRoom()
            // Runs after joinRoom and before livingRoomSDKReady is set, so isSDKReady still
            // returns false inside the callback.
            allSDKInitSuc?.invoke(requestForStart)
            livingRoomSDKReady = true
            loopForWaitStart() /* 检测直播 */
        }, {
            val failure = it as? BaseViewModel.Failure
            val valvozaException = failure?.exception as? ValvozaException ?: it as? ValvozaException
            // The message comes from the ValvozaException first, then the Failure text, then the
            // throwable message, and is empty if none of these exist.
            mLoadingView.show(LiveLoadingView.State.Error, desc = valvozaException?.errMsg ?: failure?.msg ?: it.message ?: "")
        })
        else logout(true)
    }

    /* 客户聊天室登录 */
    private fun joinRoom() {
        // Sends the student information message on a first entry or when the IM component is not
        // being handled; it is skipped only after a logout(true).
        if (requestForStart || isHandleIMComponent.not()) {
            val message = IMBroadcastController.create(MemberDataController.instance.getCurrentUser())
            mLiveIM.sendCusMessage(LiveMessageParser.MessageType.Student_information.code.toString(), message) { }
        }
    }

    /* 轮询进入直播 */
    private fun loopForWaitStart() {
        // Polls only while the pre-lesson preview is shown; otherwise no job is started and
        // loopWaitStart keeps its old value.
        if (mLoadingView.isPreviewBeforeLesson()) loopWaitStart = mScope.launch(Dispatchers.Default) {
            while (true) {
                // Any request failure or null lesson becomes -1, which falls through to else, so
                // polling goes on.
                val state = runCatching { BigclassApi.getLessonDetailNew(livePresenterState.appId, livePresenterState.lessonId, livePresenterState.userId)?.lesson?.state }.getOrDefault(-1)
                when (state) {
                    RoomInfo.STATE_LIVE -> withContext(Dispatchers.Main) {
                        mLoadingView.show(LiveLoadingView.State.Content)
                        // Cancels its own job from inside, so the next delay throws
                        // CancellationException and the loop ends.
                        loopWaitStart?.cancel()
                    }
                    RoomInfo.STATE_ENDED -> withContext(Dispatchers.Main) {
                        mLoadingView.show(LiveLoadingView.State.End)
                        loopWaitStart?.cancel()
                    }
                    else -> Unit
                }
                // Polls every 2000 ms until the lesson is live or ended, or the job is cancelled.
                delay(2000L)
            }
        }
    }

    /**
     * Read each time from LivePresenter.roomInfo, so every step uses the current room state and no
     * copy is kept here.
     */
    private val livePresenterState: RoomInfo
        get() = LivePresenter.roomInfo

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        owner.lifecycle.removeObserver(this)
        this.isHandleIMComponent = false
        // Restores the first-entry state, so a controller reused after destroy runs full IM init
        // again.
        this.requestForStart = true
        this.iMInitSuc = null
        this.boardInitSuc = null
        this.videoInitSuc = null
        this.allSDKInitSuc = null
        this.allSDKLogoutSuc = null
        loopWaitStart?.cancel()
        loopWaitStart = null
        // Clears the listeners on the shared roomInfo so they don't outlive this owner.
        this.livePresenterState.clearStateListeners()
    }

    private fun confDoubleStream(livingConf: JsonObject) {
        // A missing key, a non-boolean value or a parse error counts as false, so double stream is
        // enabled only for an explicit true.
        if (runCatching { livingConf["enable_double_stream"]?.asBoolean }.getOrDefault(false) == true) mLiveVideo.enableDoubleStream() // 是否开启双流功能，false 表示不开启。该字段存在且值为 true 时生效。
    }

    /**
     * Enables music mode when teacher_video.audioQuality equals 3; a missing path, a non-integer
     * or an error leaves it off.
     */
    private fun confMusicMode(livingConf: JsonObject) {
        /* 音乐模式及 3A 音频配置 */
        val isMusicMode = runCatching { livingConf["video_resolution"]?.asJsonObject?.get("teacher_video")?.asJsonObject?.get("audioQuality")?.asInt?.let { it == 3 } }.getOrDefault(false) == true
        if (isMusicMode) mLiveVideo.enableMusicMode() // 是否设置音乐模式
        // One runCatching wraps the whole loop, so an entry that is not a JSON object stops every
        // later entry from being applied.
        kotlin.runCatching {
            livingConf["audio_3A_conf"]?.asJsonObject?.run {
                for (key in this.keySet()) {
                    // Each entry under audio_3A_conf is passed on as its own JSON string; the keys
                    // are used only for the loop.
                    mLiveVideo.setAudio3AConf(this[key].asJsonObject.toString())
                }
            }
        }
    }
}
