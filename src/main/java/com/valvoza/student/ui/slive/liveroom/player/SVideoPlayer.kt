/*
 * Wraps one ExoPlayer in a state machine that the live room's components read and listen to.
 * ExoPlayer callbacks drive most moves (buffering to LOADING, ready to PLAYING or PREPARED, ended
 * or idle back to INITIALIZED, an error to DISCONNECTED), while start and pause set STARTED and
 * PAUSED themselves. Every change goes through moveTo, which drops repeats and tells each state
 * listener the old and new state. Speed, definition and whether the stream has several video
 * heights are LiveData, and an error also reaches play-event listeners as event -2301 with its
 * message under EVT_MSG.
 */
package com.valvoza.student.ui.slive.liveroom.player

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.C

/** The live room's video player over ExoPlayer: its state machine, play events, speed and definition (0 low, 1 high). */
class SVideoPlayer(context: Context) {
    enum class PlayerState { INITIALIZED, PREPARED, LOADING, STARTED, PLAYING, PAUSED, DISCONNECTED }

    interface StateChangeListener { fun onStateChanged(from: PlayerState, to: PlayerState) }
    interface PlayEventListener { fun onPlayEvent(event: Int, params: Bundle?) }

    val exoPlayer: ExoPlayer = ExoPlayer.Builder(context).build()
    var state = PlayerState.INITIALIZED
        private set
    private val stateListeners = mutableListOf<StateChangeListener>()
    private val eventListeners = mutableListOf<PlayEventListener>()
    private val speed = MutableLiveData(1F)
    /**
     * Starts at 1, the high definition, matching the uncapped track selection ExoPlayer begins
     * with.
     */
    private val definition = MutableLiveData(1)
    private val multiDefinition = MutableLiveData(false)

    init {
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_BUFFERING -> moveTo(PlayerState.LOADING)
                    // Ready without playWhenReady means loaded but held, for example after prepare
                    // without start.
                    Player.STATE_READY -> moveTo(if (exoPlayer.playWhenReady) PlayerState.PLAYING else PlayerState.PREPARED)
                    // ExoPlayer also goes idle after an error, so this guard keeps DISCONNECTED
                    // and isError true.
                    Player.STATE_ENDED, Player.STATE_IDLE -> if (state != PlayerState.DISCONNECTED) moveTo(PlayerState.INITIALIZED)
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) moveTo(PlayerState.PLAYING)
            }

            // More than one video height in the stream means there is a definition to pick.
            override fun onTracksChanged(tracks: Tracks) {
                // Heights 360, 720 and 720 give two distinct values, so true; a single 720 track
                // gives false.
                multiDefinition.value = tracks.groups.filter { it.type == C.TRACK_TYPE_VIDEO }
                    .flatMap { g -> (0 until g.length).map { g.getTrackFormat(it).height } }.distinct().size > 1
            }

            override fun onPlayerError(error: PlaybackException) {
                moveTo(PlayerState.DISCONNECTED)
                // The list is copied so a listener that registers another during dispatch does not
                // disturb the loop.
                eventListeners.toList().forEach { it.onPlayEvent(-2301, Bundle().apply { putString("EVT_MSG", error.message) }) }
            }
        })
    }

    private fun moveTo(to: PlayerState) {
        val from = state
        // A repeat is dropped: STATE_READY followed by onIsPlayingChanged(true) notifies PLAYING
        // only once.
        if (from == to) return
        state = to
        stateListeners.toList().forEach { it.onStateChanged(from, to) }
    }

    fun addStateChangeListener(listener: StateChangeListener) { stateListeners += listener }

    fun addPlayEventListener(listener: PlayEventListener) { eventListeners += listener }

    fun prepare(url: String) {
        exoPlayer.setMediaItem(MediaItem.fromUri(url))
        exoPlayer.prepare()
    }

    fun isPrepared() = state != PlayerState.INITIALIZED && state != PlayerState.DISCONNECTED

    /** A playback error leaves the player DISCONNECTED. */
    fun isError() = state == PlayerState.DISCONNECTED

    val isPlaying: Boolean get() = state == PlayerState.PLAYING

    /** A video taller than it is wide. */
    fun isVerticalVideo() = exoPlayer.videoSize.height > exoPlayer.videoSize.width

    fun isInState(vararg states: PlayerState) = state in states

    fun start() {
        exoPlayer.play()
        // STARTED marks the request; ExoPlayer's callbacks then move the state on to LOADING or
        // PLAYING.
        moveTo(PlayerState.STARTED)
    }

    fun resume() = exoPlayer.play()

    fun pause() {
        exoPlayer.pause()
        // An unprepared or disconnected player keeps its state rather than turning PAUSED.
        if (isPrepared()) moveTo(PlayerState.PAUSED)
    }

    /** A live stream plays at its own pace; only a recording's speed can change. */
    fun canChangeSpeed() = !exoPlayer.isCurrentMediaItemLive

    fun speedLiveData(): LiveData<Float> = speed

    fun setSpeed(value: Float) {
        exoPlayer.setPlaybackSpeed(value)
        speed.value = value
    }

    fun currentDefinition(): LiveData<Int> = definition

    fun hasMultiDefinition(): LiveData<Boolean> = multiDefinition

    /** Low definition caps the video at SD; high lifts the cap. */
    fun switchDefinition(value: Int) {
        val params = exoPlayer.trackSelectionParameters.buildUpon()
        // Only 0 caps at SD; any other value, say 2, clears the cap, and the value is stored as
        // given.
        exoPlayer.trackSelectionParameters = (if (value == 0) params.setMaxVideoSizeSd() else params.clearVideoSizeConstraints()).build()
        definition.value = value
    }

    fun release() = exoPlayer.release()
}
