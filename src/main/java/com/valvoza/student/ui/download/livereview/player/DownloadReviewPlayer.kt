/*
 * Plays one downloaded live-review video in a PlayerView and keeps the viewer from seeking past
 * the furthest point they have learned, unless the course allows fast-forward or is completed. The
 * constructor builds the player and attaches an event listener and a progress controller through
 * PlayerComponents. It also puts a forwarding player on the view so that seekTo calls from the
 * controls go through onRequestSeekTo. The progress controller loads saved progress and raises
 * maxLearnProgress as playback moves on, and onRequestSeekTo reads that value to allow or clamp a
 * seek. Lifecycle callbacks pause, resume and finally release the player.
 */
package com.valvoza.student.ui.download.livereview.player

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ext2.hide
import app.ext2.onClick
import app.ext2.show
import app.ext2.toastText
import app.player.media.computePercent
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.valvoza.app.sdk.media.controllers.MediaPlaybackProgressController
import com.valvoza.app.sdk.media.player.exo.PlayerComponents
import app.sdk.learn.LearnRecordTask
import com.valvoza.app.sdk.report.progress.XELearnProgress
import app.learn.progress.LearnProgress
import com.valvoza.shop.sdk.media.common.VideoPlayManager
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.livereview.model.LiveCourseInfo

/**
 * Adds itself as an observer of the owner's lifecycle at the end of init, so pausing, resuming and
 * releasing follow that owner.
 */
class DownloadReviewPlayer(owner: LifecycleOwner, private val playerView: PlayerView, private val liveCourseInfo: LiveCourseInfo) :
    DefaultLifecycleObserver {

    private val videoPlayManager = VideoPlayManager(playerView.context.applicationContext)

    private val playerComponents: PlayerComponents

    private val exoPlayer: SimpleExoPlayer

    // Furthest position the user may seek to, as a percentage of the duration
    var maxLearnProgress: Int = 100

    // Whether playback was requested when the screen last paused, so resume only restarts it then
    private var playWhenReadyOnPause: Boolean = false

    val curPlaySpeed: Float
        get() = exoPlayer.playbackParameters.speed

    val player: SimpleExoPlayer
        get() = exoPlayer

    init {
        // Both fields are assigned here, before the components and the view use the player.
        exoPlayer = videoPlayManager.initPlayer()
        playerComponents = PlayerComponents(exoPlayer)
        playerComponents.add(PlayerEventListener())
        playerComponents.add(VideoPlaybackProgressController())
        // The prepare action in the controls, shown after an error, retries the current media
        // (the view prepares an idle player itself).
        playerView.player = VideoControlDispatcher()
        // The replay button appears when playback ends. It hides the end overlay and restarts from
        // the start of the first window, calling the player directly rather than the dispatcher.
        playerView.findViewById<TextView>(R.id.videoFullReplay).onClick {
            playerView.findViewById<View>(R.id.fullscreenBg).hide()
            playerView.findViewById<TextView>(R.id.videoFullReplay).hide()
            exoPlayer.seekTo(0, 0L)
            exoPlayer.playWhenReady = true
        }
        owner.lifecycle.addObserver(this)
    }

    /**
     * Moves to maxLearnProgress percent of the duration: a limit of 40 with a duration of 600000
     * ms gives 240000 ms. Nothing happens when the duration is zero or negative, as ExoPlayer
     * reports an unknown duration as the negative C.TIME_UNSET.
     */
    private fun seekToMaxLearnProgress(player: Player, duration: Long) {
        if (duration <= 0) {
            return
        }
        player.seekTo((maxLearnProgress / 100f * duration).toLong())
    }

    /**
     * Returns true only when the seek was carried out. One point above the limit is still allowed:
     * with a limit of 40, a percent of 41 seeks, while 42 shows a toast and jumps back to the 40%
     * position. When computePercent gives null, nothing moves.
     */
    fun onRequestSeekTo(positionMs: Long): Boolean {
        val duration = exoPlayer.duration
        val percent = computePercent(positionMs, duration)
        if (percent != null) {
            if (percent > maxLearnProgress + 1) {
                toastText("该课程被限制快进，请学完后再试")
                seekToMaxLearnProgress(exoPlayer, duration)
                return false
            } else {
                exoPlayer.seekTo(positionMs)
                return true
            }
        }
        return false
    }

    fun play() {
        // Builds a source from the single play URL and prepares it with resetPosition true and
        // resetState false, then starts playback.
        val mediaSource = videoPlayManager.obtainVideoListSource(listOf(liveCourseInfo.playUrl))
        exoPlayer.prepare(mediaSource, true, false)
        exoPlayer.playWhenReady = true
    }

    /**
     * Any repeat mode other than REPEAT_MODE_ONE, including REPEAT_MODE_ALL, is reported as
     * "single". switchPlayMode maps every string except "single_cycle" to REPEAT_MODE_OFF.
     */
    fun currentPlayMode(): String = if (exoPlayer.repeatMode == Player.REPEAT_MODE_ONE) "single_cycle" else "single"

    fun switchPlayMode(mode: String) {
        exoPlayer.repeatMode = if (mode == "single_cycle") Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    fun setPlaySpeed(speed: Float) {
        exoPlayer.setPlaybackParameters(PlaybackParameters(speed))
    }

    /**
     * Stops playback, then releases the components before the player they were built on.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        exoPlayer.playWhenReady = false
        playerView.onPause()
        playerComponents.release()
        exoPlayer.release()
    }

    override fun onResume(owner: LifecycleOwner) {
        if (playWhenReadyOnPause) {
            exoPlayer.playWhenReady = true
        }
        playerView.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        // Saved before it is cleared, so a video the user paused stays paused on resume.
        playWhenReadyOnPause = exoPlayer.playWhenReady
        exoPlayer.playWhenReady = false
        playerView.onPause()
    }

    private inner class VideoPlaybackProgressController : MediaPlaybackProgressController() {
        /**
         * Progress updates are accepted only for this course's resource id.
         */
        override fun onCheckMediaIdOnUpdateProgress(learnProgress: LearnProgress) = learnProgress.resourceKey == liveCourseInfo.resourceId

        override suspend fun onRetrieveNowPlayingLearnProgress(): LearnProgress? {
            return XELearnProgress.getLearnProgressOrCreate(liveCourseInfo.resourceId, liveCourseInfo.productId)?.apply {
                // Sets the seek limit when saved progress loads: 100 if fast-forward is allowed or
                // the course is completed, otherwise the stored maximum progress.
                maxLearnProgress = if (liveCourseInfo.isFastForwardAllowed() || liveCourseInfo.isCompleted()) 100 else maxProgressValue
            }
        }

        override fun onUpdateLearnProgress(learnProgress: LearnProgress) {
            super.onUpdateLearnProgress(learnProgress)
            // The limit only grows, so after playing past it the user may seek up to the new
            // point.
            if (learnProgress.progressValue > maxLearnProgress) {
                maxLearnProgress = learnProgress.progressValue
            }
        }

        override fun onCreateLearnRecordTracker(): LearnRecordTask? {
            return LearnRecordTask(liveCourseInfo.appId, liveCourseInfo.courseId, liveCourseInfo.resourceId, 4, null)
        }
    }

    private inner class VideoControlDispatcher : ForwardingPlayer(exoPlayer) {
        /**
         * Seeks from the view's controls pass through the limit check instead of going straight to
         * the player.
         */
        override fun seekTo(windowIndex: Int, positionMs: Long) {
            onRequestSeekTo(positionMs)
        }
    }

    private inner class PlayerEventListener : Player.Listener {

        override fun onPlayerError(error: PlaybackException) {
            // Hides the loading animation so it does not keep spinning after the error.
            playerView.findViewById<LottieAnimationView>(R.id.loadingView).hide()
            toastText("播放出错，请重试")
        }

        @SuppressLint("SwitchIntDef")
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Other states, such as idle, leave the views as they are.
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    playerView.findViewById<LottieAnimationView>(R.id.loadingView).show()
                }
                Player.STATE_READY -> {
                    playerView.findViewById<LottieAnimationView>(R.id.loadingView).hide()
                }
                Player.STATE_ENDED -> {
                    playerView.findViewById<View>(R.id.fullscreenBg).show()
                    playerView.findViewById<TextView>(R.id.videoFullReplay).show()
                }
            }
        }

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            // A seek while the replay overlay is shown, such as dragging the bar after the end,
            // removes the overlay just as the replay button does.
            if (reason == Player.DISCONTINUITY_REASON_SEEK && playerView.findViewById<TextView>(R.id.videoFullReplay).isVisible) {
                playerView.findViewById<View>(R.id.fullscreenBg).hide()
                playerView.findViewById<TextView>(R.id.videoFullReplay).hide()
            }
        }
    }
}
