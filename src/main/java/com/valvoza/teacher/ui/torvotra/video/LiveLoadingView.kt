/*
 * Drives the pre-class and status overlays of a live classroom screen. A host calls observe once
 * to hand over the layouts, timer and callbacks, then calls show with a State whenever the room
 * status changes. Each show call first cancels the coroutine jobs and Rx countdown left by the
 * previous state, then toggles the loading, board-loading and error/end panels and starts whatever
 * polling that state needs. Timing rules compare the current GMT+8 clock with the room's start and
 * stop times. One-time hint toasts and confirmation dialogs wait for the SDK-ready callback and a
 * board setting flag.
 */
package com.valvoza.teacher.ui.torvotra.video

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.BasePopupView
import app.ext2.click
import app.ext2.gone
import app.ext2.visible
import com.valvoza.base.tools.livedata.LifecycleHandler
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.ext.showDialog
import com.valvoza.teacher.ui.torvotra.R
import app.torvotra.switchmap.auth.BoardSettings
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.manager.globalCenterToast
import app.bigclass.room2.RoomInfo
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import com.valvoza.teacher.ui.torvotra.ui.LiveClassActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Registered in observe as a lifecycle observer of the host, so onDestroy releases its jobs,
 * countdown and toast memory.
 */
class LiveLoadingView : DefaultLifecycleObserver {
    private lateinit var mLoadingLayout: ViewGroup
    private lateinit var mBoardLoadingLayout: ViewGroup
    private lateinit var mMenuLayout: ViewGroup

    /**
     * Read from LivePresenter on every access, so each time check uses the room data current at
     * that moment.
     */
    val mRoomInfo: RoomInfo
        get() = LivePresenter.getRoomInfo()

    private lateinit var mTimer: LiveTimer
    /**
     * The host callbacks are null until observe sets them, so every invocation uses ?. and does
     * nothing before that.
     */
    private var mFinish: (() -> Unit)? = null
    private var mOpenClass: (() -> Unit)? = null
    private var mReload: (() -> Unit)? = null
    private var mStateError: (() -> Unit)? = null

    /**
     * Holds the dialog currently on screen from either open-class prompt, so a second prompt is
     * refused while one is showing.
     */
    private var mShowingDialog: BasePopupView? = null
    /**
     * Defaults to false, so before observe every SDK-gated path keeps waiting or ignores clicks.
     */
    private var mSdkReady: () -> Boolean = { false }

    enum class State {
        Loading, // loading状态
        NoTeacher, // 未开课状态
        NoStart, // 未到开课时间
        End, // 课程已结束状态
        Error, // 错误状态
        Content, // 内容状态
        Delay
    }

    /**
     * Set at the start of show before any UI work, so the is* queries reflect the requested state
     * even during that call.
     */
    var mCurState = State.Loading

    private lateinit var mLifecycleOwner: LifecycleOwner
    private lateinit var mContext: Context
    /**
     * Handle of the NoStart countdown. It is disposed by every show call and in onDestroy.
     */
    private var mTimerDispose: Disposable? = null

    /**
     * Must run before show because it fills the lateinit fields. The loading layout's context has
     * to be a LifecycleOwner, otherwise the cast throws.
     */
    fun observe(
        loadingLayout: ViewGroup, boardLoadingLayout: ViewGroup,
        menuLayout: ViewGroup, timer: LiveTimer,
        sdkReady: () -> Boolean,
        finish: () -> Unit, openClass: () -> Unit, reload: () -> Unit, stateError: () -> Unit
    ) {
        mLoadingLayout = loadingLayout
        mBoardLoadingLayout = boardLoadingLayout
        mMenuLayout = menuLayout
        mTimer = timer
        mSdkReady = sdkReady
        mLifecycleOwner = loadingLayout.context as LifecycleOwner
        mContext = mLoadingLayout.context
        mLifecycleOwner.lifecycle.addObserver(this)
        mFinish = finish
        mOpenClass = openClass
        mReload = reload
        mStateError = stateError
        // Created before showDelayLayoutIfNeed runs, because that method does nothing while mH is
        // null.
        mH = LifecycleHandler(mLifecycleOwner)
        showDelayLayoutIfNeed()
    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {

    }

    /**
     * Repeats the cleanup done at the top of show and also clears toastMap, so the once-only hints
     * can appear again for a later screen.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        mLifecycleOwner.lifecycle.removeObserver(this)
        mTimerDispose?.dispose()
        mTimerDispose = null
        mRefreshNoticeDialogUIJob?.cancel()
        mRefreshOpenButtonUIJob?.cancel()
        toastMap.clear()
    }

    fun isContent(): Boolean {
        return mCurState == State.Content
    }

    fun isAllowed(): Boolean {
        return true
    }

    fun isError(): Boolean {
        return mCurState == State.Error
    }

    /**
     * Both pre-class states count as preview.
     */
    fun isPreviewBeforeLesson(): Boolean {
        return mCurState == State.NoStart || mCurState == State.NoTeacher
    }

    fun isEnd(): Boolean {
        return mCurState == State.End
    }

    private var mH: Handler? = null

    /**
     * Formats the current moment as wall-clock time in the fixed GMT+8 zone, using the yyyy-MM-dd
     * HH:mm:ss form, so the result does not depend on the device's own zone.
     */
    @SuppressLint("SimpleDateFormat")
    fun getChinaTime(): String {
        val tz: TimeZone = TimeZone.getTimeZone("GMT+8:00")
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        df.timeZone = tz
        return df.format(Date())
    }

    /**
     * Uses the same window as isStopTimeExpired to pick the message: within the last 300 seconds
     * before stop time it returns the near-end text, otherwise the already-past text.
     */
    private fun expiredString(): String {
        val passedTime = TimeUtils.getTimeSpan(getChinaTime(), mRoomInfo.stopTime, 1000)
        return if (passedTime < 0 && abs(passedTime) < 300) {
            "距离下课时间少于5分钟，请联系管理员修改课程时间！"
        } else {
            "课程时间已过，请联系管理员修改后开课！"
        }
    }

    private fun isStopTimeExpired(): Boolean {
        // With unit 1000, getTimeSpan gives now minus stopTime in seconds. Example: now 10:56:00
        // and stop 11:00:00 gives -240, which is inside the 300-second margin, so this reports
        // expired. At 10:54:00 it gives -360 and reports not expired.
        val passedTime = TimeUtils.getTimeSpan(getChinaTime(), mRoomInfo.stopTime, 1000)
        return (passedTime < 0 && abs(passedTime) < 300) || passedTime >= 0
    }

    private fun isStartTimeArrival(): Boolean {
        // The value becomes non-negative once the current time reaches actualStartTime.
        val passedTime = TimeUtils.getTimeSpan(getChinaTime(), mRoomInfo.actualStartTime, 1000)
        return passedTime >= 0
    }

    /**
     * True only between actualStartTime and five minutes before stopTime. This gates the automatic
     * open-class prompt.
     */
    private fun allowToast(): Boolean {
        val stopped = isStopTimeExpired()
        val started = isStartTimeArrival()
        return !stopped && started
    }

    /**
     * Keyed by message text, so a given text is toasted at most once until onDestroy clears the
     * map.
     */
    val toastMap = mutableMapOf<String, Boolean>()
    private fun onceToast(text: String) {
        if (toastMap[text] == null) {
            toastMap[text] = true
            globalCenterToast(text)
        }
    }

    /**
     * Hides the delay tip and clears every pending callback on mH before posting again, so only
     * the latest call's 20-second timer can reveal the tip.
     */
    private fun showDelayLayoutIfNeed() {
        mLoadingLayout.findViewById<TextView>(R.id.loadingDelayTip).gone()
        mH?.removeCallbacksAndMessages(null)
        mH?.postDelayed({
            mLoadingLayout.findViewById<TextView>(R.id.loadingDelayTip).visible()
        }, 20000)
    }

    /**
     * Jobs started in NoTeacher. They are cancelled by the next show call and by onDestroy.
     */
    private var mRefreshNoticeDialogUIJob: Job? = null
    private var mRefreshOpenButtonUIJob: Job? = null

    /**
     * Polls once a second until the SDK is ready and BoardSettings.isGuidanced3 is set. It then
     * shows at most one role-based hint and ends. A teacher with no students at that moment gets
     * no hint, and the loop does not retry.
     */
    private fun toast() {
        mLifecycleOwner.lifecycleScope.launch {
            while (true) {
                if (mSdkReady() && BoardSettings.isGuidanced3) {
                    val sd = MemberDataController.getSelfInfo()
                    //本人是助教，提示：[你已在台上，可以与大家互动了]  [你已在台下，如需上台可在成员列表中操作]
                    if (sd.role == UserInfo.Role.Assistant) {
                        if (sd.isStage) onceToast("你已在台上，可以与大家互动了")
                        else onceToast("你已在台下，如需上台可在成员列表中操作")
                    }
                    //学员第一次进来：提示 学员已进入教室，可看到您的视频画面
                    if (sd.role == UserInfo.Role.Teacher) {
                        if (MemberDataController.getStudents().isNotEmpty())
                            onceToast("学员已进入教室，可看到您的视频画面")
                    }
                    return@launch
                }
                delay(1000L)
            }
        }
    }

    /**
     * Returns false at once if a prompt is already showing. Otherwise it suspends until the user
     * taps confirm (true) or cancel (false). Back press and outside taps are disabled, so the
     * coroutine resumes through those buttons or through a thrown exception.
     */
    suspend fun openClassTipDialog(): Boolean {
        if (mShowingDialog != null && mShowingDialog?.isShow == true) return false
        return suspendCoroutine { continuation ->
            try {
                val activity: Activity = ActivityUtils.getTopActivity()
                mShowingDialog = activity.showDialog(
                    "提醒",
                    "确认开始上课？",
                    dismissOnBackPressed = false,
                    dismissOnTouchOutside = false,
                    confirmText = "确认",
                    onCancel = { continuation.resume(false) },
                    onConfirm = { continuation.resume(true) })
            } catch (ignored: Throwable) {
                continuation.resume(false)
            }
        }
    }

    suspend fun openClassTipDialog2(): Boolean {
        // Waits in 300 ms steps for the same readiness condition as toast before prompting.
        while (!mSdkReady() || !BoardSettings.isGuidanced3) {
            delay(300L)
        }
        if (mShowingDialog != null && mShowingDialog?.isShow == true) return false
        return suspendCoroutine { continuation ->
            try {
                val activity: Activity? = ActivityUtils.getTopActivity()
                // The prompt is shown only when the top activity is the live class screen.
                if (activity is LiveClassActivity) {
                    mShowingDialog = activity.showDialog(
                        "提醒",
                        "已到开课时间，开始上课后才能录制回放视频。",
                        dismissOnBackPressed = false,
                        dismissOnTouchOutside = false,
                        confirmText = "立即开课",
                        cancelText = "知道了",
                        onCancel = { continuation.resume(false) },
                        onConfirm = { continuation.resume(true) })
                }
            } catch (ignored: Throwable) {
                continuation.resume(false)
            }
        }
    }

    /**
     * Dismisses the current prompt if one is visible and does nothing otherwise.
     */
    fun retryHideShowingDialog() {
        if (mShowingDialog != null && mShowingDialog?.isShow == true) {
            mShowingDialog?.dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    fun show(state: State, argument: Long? = null, desc: String? = null) {
        mCurState = state
        // Cancels the previous state's loops and countdown first, so a state change does not leave
        // an older poller updating the button or prompting.
        mRefreshNoticeDialogUIJob?.cancel()
        mRefreshOpenButtonUIJob?.cancel()
        mTimerDispose?.dispose()
        mTimerDispose = null
        when (mCurState) {
            State.Loading -> {
                mLoadingLayout.visible()
                mLoadingLayout.findViewById<LinearLayout>(R.id.initLoadingLayout).visible()
                mLoadingLayout.findViewById<LinearLayout>(R.id.liveEndLoadingLayout).gone()
                mLoadingLayout.findViewById<LinearLayout>(R.id.liveErrorLoadingLayout).gone()
                mBoardLoadingLayout.gone()

                showDelayLayoutIfNeed()
            }
            State.NoTeacher -> {
                mLoadingLayout.gone()
                mBoardLoadingLayout.visible()

                // Refreshes the start button's opacity every second, dimming it to 0.4 once the
                // stop time is within five minutes or already past.
                mRefreshNoticeDialogUIJob = mLifecycleOwner.lifecycleScope.launch {
                    while (true) {
                        val view = mBoardLoadingLayout.findViewById<ShapeTextView>(R.id.startLesson)
                        view.alpha = if (isStopTimeExpired()) 0.4F else 1F
                        delay(1000L)
                    }
                }

                // If the class window is already open, a job shows the automatic open-class
                // prompt. On confirm it opens the class unless the stop time expired in the
                // meantime. Otherwise only the hint poller starts.
                if (allowToast()) {
                    mRefreshOpenButtonUIJob = mLifecycleOwner.lifecycleScope.launch {
                        while (!allowToast()) delay(1000L)
                        var start = openClassTipDialog2()
                        while (true) {
                            if (start) {
                                if (isStopTimeExpired()) {
                                    globalCenterToast(expiredString())
                                } else {
                                    mOpenClass?.invoke()
                                }
                            }
                            mRefreshOpenButtonUIJob?.cancel()
                            toast()
                            delay(1000L)
                            while (!allowToast()) delay(1000L)
                            start = openClassTipDialog2()
                        }
                    }
                } else {
                    toast()
                }

                // Manual start is ignored until the SDK is ready. After that it checks the stop
                // time before asking for confirmation.
                mBoardLoadingLayout.findViewById<ShapeTextView>(R.id.startLesson).click {
                    if (mSdkReady()) {
                        mLifecycleOwner.lifecycleScope.launch {
                            if (isStopTimeExpired()) {
                                globalCenterToast(expiredString())
                            } else {
                                if (openClassTipDialog()) {
                                    mOpenClass?.invoke()
                                }
                            }
                        }
                    }
                }
            }
            State.NoStart -> {
                mLoadingLayout.gone()
                mBoardLoadingLayout.visible()
                // Shared between the click handler and the countdown below. It stays false until
                // the remaining time drops to 1800 seconds, so early taps only show the 30-minute
                // toast.
                val state = Ref.BooleanRef()
                state.element = false
                mBoardLoadingLayout.findViewById<ShapeTextView>(R.id.startLesson).alpha = 0.4F
                mBoardLoadingLayout.findViewById<ShapeTextView>(R.id.startLesson).click {
                    if (state.element) {
                        if (mSdkReady()) {
                            mLifecycleOwner.lifecycleScope.launch {
                                if (isStopTimeExpired()) {
                                    globalCenterToast(expiredString())
                                } else {
                                    if (openClassTipDialog()) {
                                        mOpenClass?.invoke()
                                    }
                                }
                            }
                        }
                    } else {
                        globalCenterToast("最早提前30分钟开课")
                    }
                }

                if (argument != null) {
                    val tt = Ref.LongRef()
                    tt.element = argument - 0
                    mTimerDispose?.dispose()
                    mTimerDispose = null
                    // Ticks on the main thread right away and then every second. doOnSubscribe
                    // stores the disposable before the first tick so that show can dispose it.
                    // Example: argument 1805 gives 1804 on the first tick (button dimmed) and 1800
                    // on the fifth tick (button enabled). On reaching 0 the view switches to
                    // NoTeacher.
                    Observable.interval(0, 1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .doOnSubscribe { mTimerDispose = it }
                        .subscribe(object : Consumer<Long> {
                            override fun accept(t: Long?) {
                                tt.element -= 1
                                if (tt.element <= 0) {
                                    // show(NoTeacher) itself disposes this timer and clears the
                                    // field, so the dispose that follows acts on null and does
                                    // nothing.
                                    show(State.NoTeacher)
                                    mTimerDispose?.dispose()
                                } else {
                                    state.element = tt.element <= 1800L
                                    mBoardLoadingLayout.findViewById<ShapeTextView>(R.id.startLesson).alpha =
                                        if (state.element) 1F else 0.4F
                                }
                            }
                        })
                }
                // Runs alongside the countdown and waits for readiness on its own.
                toast()
            }
            // Shows only the end panel. Its return button hands control back to the host through
            // mFinish.
            State.End -> {
                mLoadingLayout.visible()
                mLoadingLayout.findViewById<LinearLayout>(R.id.initLoadingLayout).gone()
                mLoadingLayout.findViewById<LinearLayout>(R.id.liveEndLoadingLayout).visible()
                mLoadingLayout.findViewById<LinearLayout>(R.id.liveErrorLoadingLayout).gone()
                mBoardLoadingLayout.gone()

                val returnButton = mLoadingLayout.findViewById<LinearLayout>(R.id.liveEndLoadingLayout)
                    .findViewById<ShapeTextView>(R.id.endReturnStv)
                returnButton.click {
                    mFinish?.invoke()
                }
            }
            State.Error -> {
                // The host is notified before the error panel is displayed.
                mStateError?.invoke()
                mLoadingLayout.visible()
                mLoadingLayout.findViewById<LinearLayout>(R.id.initLoadingLayout).gone()
                mLoadingLayout.findViewById<LinearLayout>(R.id.liveEndLoadingLayout).gone()
                mLoadingLayout.findViewById<LinearLayout>(R.id.liveErrorLoadingLayout).visible()
                mBoardLoadingLayout.gone()

                val returnButton = mLoadingLayout.findViewById<LinearLayout>(R.id.liveErrorLoadingLayout)
                    .findViewById<ShapeTextView>(R.id.errorReturnStv)
                returnButton.click {
                    mFinish?.invoke()
                }

                val reloadButton = mLoadingLayout.findViewById<LinearLayout>(R.id.liveErrorLoadingLayout)
                    .findViewById<ShapeTextView>(R.id.errorReloadStv)
                reloadButton.click {
                    mReload?.invoke()
                }

                // A supplied description replaces the error text and hides reload, leaving only
                // the return button.
                if (desc != null) {
                    mLoadingLayout.findViewById<LinearLayout>(R.id.liveErrorLoadingLayout)
                        .findViewById<TextView>(R.id.errorLayoutDesc).text = desc
                    mLoadingLayout.findViewById<LinearLayout>(R.id.liveErrorLoadingLayout)
                        .findViewById<ShapeTextView>(R.id.errorReloadStv).gone()
                }
            }
            State.Content -> {
                // Hides both overlays. The timer was already disposed at the top of show.
                mTimerDispose?.dispose()
                mLoadingLayout.gone()
                mBoardLoadingLayout.gone()
                toast()
            }
            // No panels change here, but the previous state's jobs and timer were still cancelled
            // above.
            State.Delay -> {

            }
        }
    }
}
