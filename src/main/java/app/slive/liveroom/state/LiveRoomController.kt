/*
 * Drives the small live-room view through LiveRoomState values from three kinds of input: live
 * status in onStatusChanged, player events (setPlaying, setFullscreen), and UI switches
 * (setAutoPlay, page index, resumeLoading). Every change goes through updateState(newState), which
 * drops repeats, and then notifyState, which logs the change, tracks the last overlay and calls
 * stateListener. Most inputs do nothing until markStarted or setAutoPlay(true) has run, and
 * nothing while liveOnly is set. A page index set while ungated stops status handling until
 * resumeLoading or reset.
 */
package app.slive.liveroom.state

import app.log.logInfo
import app.live.model2.isWebOnlyState
import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer
import com.valvoza.student.ui.slive.model.SLiveStatusModel

/**
 * 小直播间状态机，状态变化时回调 stateListener(旧状态, 新状态)。
 */
internal class LiveRoomController(
    private val stateListener: ((LiveRoomState, LiveRoomState) -> Unit)? = null
) {

    // 记录当前状态
    private var state: LiveRoomState = LiveRoomState.Initial

    /** 为true时忽略直播状态更新 */
    private var stopped = false

    /** 由直播状态计算，为true时不更新小直播间状态 */
    private var liveOnly = false

    /** 小直播间是否可见，初始为true */
    private var autoPlay = false

    /** 当前是否全屏 */
    private var fullscreen = false

    /** 是否已开始，开始前不更新小直播间状态 */
    private var started = false

    /** 是否正在播放 */
    private var playing = false

    /**
     * Only stored here; updatePageIndex and clearPageIndex also switch the state, and reset clears
     * it.
     */
    var pageIndex: Int? = null

    /** 记录最近一次的覆盖层状态 */
    private var lastOverlayState: LiveRoomState? = null

    /** 播放器 */
    var player: SVideoPlayer? = null

    /**
     * autoPlay starts true, so once started the computed state is Shown unless fullscreen is set.
     */
    init {
        autoPlay = true
        reset()
    }

    fun updatePageIndex(pageIndex: Int? = null) {
        this.pageIndex = pageIndex

        // When ungated, any page index, null included, forces ErrorOverlay.
        if (isGated()) return
        updateState(LiveRoomState.ErrorOverlay)
        // Set after the listener was notified; from here onStatusChanged drops every status until
        // resumeLoading or reset.
        stopped = true
    }

    /**
     * Fullscreen wins over autoPlay: fullscreen=true with autoPlay=true gives Paused, not Shown.
     */
    private fun calculateState(): LiveRoomState = when {
        fullscreen -> LiveRoomState.Paused
        autoPlay -> LiveRoomState.Shown
        else -> LiveRoomState.Hidden
    }

    /** 未开始或 liveOnly 时不更新状态 */
    private fun isGated() = (!started || liveOnly)

    // 根据播放状态更新当前状态并通知监听者
    private fun updateState(isPlaying: Boolean) {
        // The result is stored through updateState, which notifies only on a change. A Shown or
        // Paused result clears lastOverlayState.
        val nextState = when {
            // Keeping the current state makes the call a no-op, so starting playback or an overlay
            // already up never changes the state here.
            isPlaying || state is LiveRoomState.StateOverlay -> state
            else -> calculateState()
        }

        updateState(nextState)
    }

    private fun updateState(newState: LiveRoomState) {
        // States are singleton objects, so this equality check suppresses duplicate notifications.
        if (newState == state) return

        val oldState = state
        state = newState

        notifyState(oldState, newState)
    }

    private fun notifyState(oldState: LiveRoomState, newState: LiveRoomState) {
        // runCatching swallows exceptions from logging or the listener. The state is already
        // committed, so a throwing listener cannot roll it back. If logInfo throws, the overlay
        // bookkeeping below is skipped too.
        runCatching {
            logInfo("LiveRoomState changed from[${oldState::class.java.simpleName}] to [${newState::class.java.simpleName}]")

            if (newState is LiveRoomState.StateOverlay) {
                lastOverlayState = newState
            }
            // Hidden, Stopped and Initial leave lastOverlayState untouched, so an overlay hidden
            // by setAutoPlay(false) can be restored by setAutoPlay(true).
            if (newState == LiveRoomState.Shown || newState == LiveRoomState.Paused) {
                lastOverlayState = null
            }

            stateListener?.invoke(oldState, newState)
        }
    }

    val isOverlayShow: Boolean
        get() = state is LiveRoomState.StateOverlay

    fun clearPageIndex() {
        pageIndex = null
        // Unlike resumeLoading, this leaves stopped as it is, so status updates stay ignored after
        // an ErrorOverlay from updatePageIndex.
        if (isGated()) return
        updateState(calculateState())
    }

    fun resumeLoading() {
        stopped = false
        if (isGated()) return
        // When ungated, shows UnavailableOverlay, which the next onStatusChanged may replace.
        updateState(LiveRoomState.UnavailableOverlay)
    }

    /**
     * Leaves state, the other flags and lastOverlayState as they are.
     */
    fun reset() {
        pageIndex = null
        stopped = false
    }

    fun isPlaying() = playing

    fun setPlaying(value: Boolean) {
        // Only real changes pass. Starting playback keeps the current state; stopping it
        // recomputes unless an overlay is up. This path is not gated.
        if (value == playing) return
        playing = value

        updateState(value)
    }

    fun setFullscreen(value: Boolean) {
        fullscreen = value

        // The flag is recorded even while playing or gated, so calculateState sees it later.
        if (playing) return
        if (isGated()) return

        when {
            fullscreen -> updateState(LiveRoomState.Paused)
            // Leaving fullscreen from Paused restores a remembered overlay, or else the computed
            // state; from any other state nothing changes.
            state == LiveRoomState.Paused -> updateState(lastOverlayState ?: calculateState())
        }
    }

    /** 标记结束 */
    fun markFinished() {
        // Not gated, and stopped stays false, so a later onStatusChanged can replace Stopped.
        updateState(LiveRoomState.Stopped)
    }

    /** 标记开始 */
    fun markStarted() {
        started = true
    }

    /** 设置小直播间是否可见 */
    fun setAutoPlay(value: Boolean) {
        // Turning autoPlay on also starts the controller; turning it off never unstarts it.
        if (value) markStarted()

        autoPlay = value
        if (playing) return
        if (isGated()) return
        // Example: with ReconnectingOverlay up, setAutoPlay(false) gives Hidden and keeps
        // lastOverlayState; setAutoPlay(true) then shows ReconnectingOverlay again.
        if (autoPlay) {
            updateState(lastOverlayState ?: LiveRoomState.Shown)
        } else if (state == LiveRoomState.Initial || state == LiveRoomState.Shown || isOverlayShow) {
            updateState(if (fullscreen) LiveRoomState.Paused else LiveRoomState.Hidden)
        }
    }

    // 根据直播状态计算小直播间状态
    fun onStatusChanged(status: SLiveStatusModel) {
        // A status arriving while stopped is dropped entirely, liveOnly included.
        if (stopped) return
        liveOnly = status.isWebOnlyState()
        val newState = when {
            // liveOnly is refreshed first, so this very status can gate itself and hide the view.
            isGated() -> LiveRoomState.Hidden
            else -> when (status.liveStatus()) {
                0 -> LiveRoomState.ReconnectingOverlay
                // With no player attached, status 1 yields the computed state.
                1 -> if (player?.isError() == true) LiveRoomState.DisconnectedOverlay else calculateState()
                2 -> when {
                    // playbackStatus()==1 takes precedence over hasPlayback(). For example, status
                    // 2 with playbackStatus 0 and hasPlayback true gives PreparingPlaybackOverlay.
                    status.playbackStatus() == 1 -> LiveRoomState.FinishedWithPlaybackOverlay
                    status.hasPlayback() -> LiveRoomState.PreparingPlaybackOverlay
                    else -> LiveRoomState.FinishedOverlay
                }
                3 -> when {
                    // Either playback signal shows the normal view; for example, with autoPlay on
                    // and not fullscreen this gives Shown.
                    status.playbackStatus() == 1 || status.hasPlayback()-> calculateState()
                    else -> LiveRoomState.FinishedOverlay
                }
                4 -> LiveRoomState.TeacherLeftOverlay
                else -> LiveRoomState.ErrorOverlay
            }
        }

        when {
            // With autoPlay and fullscreen both off, an overlay is only remembered, not shown, and
            // setAutoPlay(true) brings it up later. Non-overlay results, Hidden from gating
            // included, always apply.
            autoPlay || fullscreen || newState !is LiveRoomState.StateOverlay -> updateState(newState)
            else -> lastOverlayState = newState
        }
    }
}
