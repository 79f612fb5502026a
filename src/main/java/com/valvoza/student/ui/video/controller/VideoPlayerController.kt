/*
 * Plays the page's resource and then the items of its play list on one ExoPlayer, shown in the
 * page's player view. play takes the page's own local address when it has one; otherwise it asks
 * the presenter for a line, and the presenter's answer either starts playback or shows the end
 * layer. A player error reports the failed line to the presenter, whose next line comes back
 * through the callback that the last play passed. When an item ends, the play mode picks the next
 * item or calls onEnd.
 */
package com.valvoza.student.ui.video.controller

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import app.sdk.learn.LearnRecordTask
import com.valvoza.app.ui.diagnostics.api.DiagnosticsUIApi
import com.valvoza.app.sdk.media.controllers.MediaPlaybackProgressController
import com.valvoza.app.sdk.report.progress.XELearnProgress
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.shop.sdk.media.common.VideoResolution
import com.valvoza.student.ui.video.R
import com.valvoza.student.ui.video.SubtitleToggleListener
import com.valvoza.student.ui.video.VideoPlayActivity
import com.valvoza.student.ui.video.api.model.ResourceInfo
import com.valvoza.student.ui.video.api.model.VideoData
import com.valvoza.student.ui.video.datasource.VideoResolutionDataSource
import com.valvoza.student.ui.video.presenter.ResRelationInfo
import com.valvoza.student.ui.video.presenter.VideoPresenter
import com.valvoza.student.ui.video.view.subtitle.SubtitleManager

/** Plays the page's resource and its play list on ExoPlayer, over the line the presenter finds; the play mode decides what follows an end. */
class VideoPlayerController(
    private val activity: VideoPlayActivity,
    private val resourceInfo: ResourceInfo,
    private val presenter: VideoPresenter,
    private val playModeView: TextView,
    private val endLayer: ConstraintLayout,
    private val onEnd: () -> Unit,
    private val onPlayIcon: () -> Unit,
    private val onRestart: (ResRelationInfo) -> Unit,
) {
    /**
     * The player is built once, with playback diagnostics attached, and is shared by the view, the
     * progress controller and every later call until release.
     */
    val exoPlayer: ExoPlayer = ExoPlayer.Builder(activity).build().also { DiagnosticsUIApi.addPlaybackDiagnostics(it) }
    /**
     * Read from resourceInfo on each access, because videoList is a var there and may be replaced.
     */
    val videoList: List<VideoData> get() = resourceInfo.videoList
    var currentResourceId = resourceInfo.resourceId
        private set
    var currentUrl: String? = null
        private set
    private var directoryMode = false
    /**
     * The code checks for "order", "list_cycle" and "single_cycle"; any other value plays nothing
     * after an end.
     */
    private var playMode = "order"
    private val playerView: StyledPlayerView = activity.findViewById(R.id.player_view)

    /** As the other players do: the playing video's position keeps its learn progress and its learning record (a video, type 3). */
    private val progressController = object : MediaPlaybackProgressController() {
        // The progress follows the item now playing but keeps the page's own parent ids.
        override suspend fun onRetrieveNowPlayingLearnProgress() =
            XELearnProgress.getLearnProgressOrCreate(currentResourceId, resourceInfo.parentId, resourceInfo.topParentId)

        // A missing appId is passed as an empty string.
        override fun onCreateLearnRecordTracker() = LearnRecordTask(resourceInfo.appId ?: "", resourceInfo.parentId, currentResourceId, 3, resourceInfo.contentAppId)
    }

    init {
        playerView.player = exoPlayer
        progressController.player = exoPlayer
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_ENDED) onEnded()
            }

            override fun onPlayerError(error: PlaybackException) {
                // The presenter passes its next line, or null, to the callback from the last
                // loadLine, so this restarts playback or shows the end layer.
                presenter.lineFailed(currentResourceId)
            }
        })
        endLayer.findViewById<View>(R.id.end_replay).setOnClickListener {
            // Replay starts from the first list entry, or from the page's resource when the list
            // is empty.
            onRestart(ResRelationInfo(videoList.firstOrNull()?.videoId ?: resourceInfo.resourceId, resourceInfo.parentId ?: ""))
        }
        activity.findViewById<View>(R.id.play_icon).setOnClickListener { onPlayIcon() }
    }

    fun prepare() = play(resourceInfo.resourceId)

    fun play(resourceId: String) {
        currentResourceId = resourceId
        endLayer.visibility = View.GONE
        val local = resourceInfo.videoUrl
        // Only the page's own resource can play from videoUrl; list items always go through
        // loadLine.
        if (resourceId == resourceInfo.resourceId && !local.isNullOrEmpty()) return start(local)
        presenter.loadLine(resourceInfo, resourceId, resourceInfo.cUserId ?: "") { line ->
            if (line == null) showEnd(activity.getString(R.string.video_no_line)) else start(line.url)
        }
    }

    fun start(url: String) {
        currentUrl = url
        exoPlayer.setMediaItem(MediaItem.Builder().setUri(url).setMediaId(currentResourceId).build())
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    fun reloadPlayback() = play(currentResourceId)

    private val subtitles by lazy {
        // Created on first use and bound to the page's original resource id, not to the item now
        // playing.
        SubtitleManager(activity, resourceInfo.resourceId, presenter, this, activity.findViewById(R.id.video_subtitle), SubtitleToggleListener(activity))
    }

    fun getSubtitleManager() = subtitles

    /** The chosen resolution is kept for the resource and the line restarts where it was. */
    fun switchResolution(resolution: VideoResolution, fromUser: Boolean) {
        VideoResolutionDataSource.saveResolution(currentResourceId, resolution)
        // The position is read before start, because setMediaItem resets it.
        val position = exoPlayer.currentPosition
        currentUrl?.let { start(it); exoPlayer.seekTo(position) }
        activity.resolutionPresenter?.onSwitchSucceeded(resolution)
    }

    fun selectItem(index: Int) = videoList.getOrNull(index)?.let { play(it.videoId) }

    fun isDirectoryMode() = directoryMode

    fun setDirectoryMode(enabled: Boolean) {
        directoryMode = enabled
    }

    fun isMultiPlay() = videoList.size > 1

    fun getPlayMode() = playMode

    fun setPlayMode(mode: String) {
        playMode = mode
        // REPEAT_MODE_ONE makes ExoPlayer repeat the item itself, and every other mode turns
        // repeating off, so they are handled in onEnded.
        exoPlayer.repeatMode = if (mode == "single_cycle") Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    fun getSpeed() = exoPlayer.playbackParameters.speed

    fun setSpeed(speed: Float) = exoPlayer.setPlaybackSpeed(speed)

    /**
     * Landscape orientation is what counts as full screen here.
     */
    fun isFullScreen() = activity.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE

    fun showControlsPanel() = playerView.showController()

    fun hideControlsPanel() = playerView.hideController()

    private fun onEnded() {
        // An item that is not in the list gives -1, so both "order" and "list_cycle" go on to
        // entry 0. For example, with 3 items and the last one playing, "order" gets getOrNull(3) =
        // null and ends, while "list_cycle" wraps to (2+1) % 3 = 0.
        val index = videoList.indexOfFirst { it.videoId == currentResourceId }
        val next = when (playMode) {
            "order" -> videoList.getOrNull(index + 1)
            "list_cycle" -> if (videoList.isEmpty()) null else videoList[(index + 1) % videoList.size]
            else -> null
        }
        if (next != null) play(next.videoId) else onEnd()
    }

    fun showEnd(text: String) {
        activity.hideLoading()
        endLayer.findViewById<TextView>(R.id.end_text).text = text
        endLayer.visibility = View.VISIBLE
    }

    /**
     * After release the progress controller's player is released too, since both hold the same
     * instance.
     */
    fun release() = exoPlayer.release()
}
