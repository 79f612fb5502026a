/*
 * Routes calls from a web page in the live room to the hosting room activity and its video player,
 * overriding the no-op hooks of LiveWebBridge. Player commands and the state query go through
 * room.videoPlayer, which may be null. Show and hide toggles go to the room's stateController.
 * Start, stop, share, web-ready and view-count calls go straight to room methods, and most calls
 * are logged first.
 */
package app.liveweb.bridge

import app.log.logDebug
import com.valvoza.student.ui.slive.liveroom.SLiveRoomActivity
import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer
import com.valvoza.student.ui.slive.model.SLiveShareInfo

class LiveRoomWebBridge(
    activity: SLiveRoomActivity,
    appId: String,
    info: SLiveShareInfo? = null
) : LiveWebBridge(activity, appId, info) {
    /**
     * Keeps the activity under its room type, because the parent's activity property is only a
     * plain Activity.
     */
    private val room: SLiveRoomActivity = activity
    private fun findVideoPlayer(): SVideoPlayer? = room.videoPlayer
    /**
     * Only "resume" and "pause" are acted on; any other string does nothing, and so does either
     * command when the room has no player.
     */
    override fun handleAction(action: String) {
        logDebug("LiveWeb.handleLive: $action")
        when(action) {
            "resume" -> findVideoPlayer()?.resume()
            "pause" -> findVideoPlayer()?.pause()
        }
    }

    override fun onWebReady() {
        room.onWebReady()
    }

    override fun startLive() {
        logDebug("LiveWeb.manualStartLive")
        room.onStartLiveStreaming()
    }

    override fun stopLive() {
        logDebug("LiveWeb.manualStopLive")
        room.onFinishLive()
    }

    override fun shareLive() {
        room.onShareLive()
    }

    // 1: loading, 2: playing, 3: paused, 4: other
    override fun getPlayerState(): Int {
        var p = findVideoPlayer()?.playerState
        var status = 4
        // A null player gives a null p, which falls to else, so 4 is returned; for example a
        // STARTED player reports 1, the same as LOADING.
        when (p) {
            SVideoPlayer.PlayerState.LOADING,
            SVideoPlayer.PlayerState.STARTED -> status = 1
            SVideoPlayer.PlayerState.PLAYING -> status = 2
            SVideoPlayer.PlayerState.PAUSED -> status = 3
            else -> {}
        }
        logDebug("LiveWeb.queryVideoPlayerState: $status")
        return status
    }

    override fun showCourseware(show: Boolean) {
        logDebug("LiveWeb.showCourseware: $show")
        room.stateController.showCourseware(show)
    }

    override fun showVideo(show: Boolean) {
        logDebug("LiveWeb.showVideo: $show")
        room.stateController.showVideo(show)
    }

    override fun showVideoAndWeb() {
        logDebug("LiveWeb.showVideoAndWeb: ")
        room.onShowVideoAndWeb()
    }

    /**
     * The status string and count are passed to the room unchanged.
     */
    override fun updateLiveNumber(status: String, viewCount: Int) {
        logDebug("LiveWeb.updateLiveNumber: $status viewCount: $viewCount")
        room.updateViewCount(status, viewCount)
    }

}
