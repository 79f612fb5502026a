package com.valvoza.student.ui.audio.client

import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.os.bundleOf
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.audio.model.toMediaMetadataCompatList
import com.blankj.utilcode.util.Utils
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.valvoza.app.sdk.audio.client.AudioClient
import com.valvoza.app.sdk.audio.model.CountDownState
import com.valvoza.student.ui.audio.api.AudioItem

/**
 * The app's audio player: AudioService's session through one AudioClient, its state as LiveData and
 * the transport calls the audio screens make. A call made before the connection is up runs once it is.
 */
object AudioPlayer {

    private val client by lazy {
        AudioClient(Utils.getApp()).apply {
            connectionState.observeForever { connected ->
                val controller = mediaController
                if (connected && controller != null) {
                    val calls = pending.toList()
                    pending.clear()
                    calls.forEach { it(controller) }
                }
            }
        }
    }
    private val pending = mutableListOf<(MediaControllerCompat) -> Unit>()

    val currentMetadata: LiveData<MediaMetadataCompat?> get() = client.metadata

    /** The player's speed, which the session keeps in its state's extras (the state's own speed is 0 while paused). */
    val playbackSpeed: LiveData<Float> by lazy {
        client.playbackState.map { it.extras?.getFloat(MediaSessionConnector.EXTRAS_SPEED, 1f) ?: 1f }
    }

    private val playing: LiveData<Boolean> by lazy {
        client.playbackState.map {
            it.state == PlaybackStateCompat.STATE_PLAYING || it.state == PlaybackStateCompat.STATE_BUFFERING
        }
    }

    /** The play position, read twice a second while observed (the session's state holds a snapshot and its time). */
    private val position: LiveData<Long> by lazy {
        object : MutableLiveData<Long>() {
            private val handler = Handler(Looper.getMainLooper())
            private val tick = object : Runnable {
                override fun run() {
                    client.playbackState.value?.let { state ->
                        value = if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                            state.position + ((SystemClock.elapsedRealtime() - state.lastPositionUpdateTime) * state.playbackSpeed).toLong()
                        } else {
                            state.position
                        }
                    }
                    handler.postDelayed(this, 500)
                }
            }

            override fun onActive() = tick.run()

            override fun onInactive() = handler.removeCallbacks(tick)
        }
    }

    val countDownState: LiveData<CountDownState> get() = client.countDownState

    fun isConnected(): Boolean = client.connectionState.value == true

    fun isPlaying(): LiveData<Boolean> = playing

    fun positionLiveData(): LiveData<Long> = position

    fun isPlayingLiveData(): LiveData<Boolean> = playing

    fun metadataLiveData(): LiveData<MediaMetadataCompat?> = client.metadata

    fun currentMetadata(): MediaMetadataCompat? = client.metadata.value

    /**
     * Plays [resourceId] of [playlist] (the session queues the whole list at it); with [pauseAllowed],
     * a call for the item already playing pauses it instead.
     */
    fun play(
        resourceId: String,
        playlist: List<AudioItem>,
        order: String = "desc",
        isCompositeColumn: Boolean = false,
        pauseAllowed: Boolean = false
    ) = withController { controller ->
        val current = controller.metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        if (pauseAllowed && current == resourceId && playing.value == true) {
            controller.transportControls.pause()
        } else {
            controller.transportControls.playFromMediaId(
                resourceId,
                bundleOf(
                    "com.valvoza.app.sdk.audio.extra.EXTRA_PLAYLIST" to ArrayList(playlist.toMediaMetadataCompatList()),
                    "com.valvoza.app.sdk.audio.extra.EXTRA_ORDER" to order,
                    "com.valvoza.app.sdk.audio.extra.EXTRA_COMPOSITE_COLUMN" to isCompositeColumn
                )
            )
        }
    }

    fun pause() = withController { it.transportControls.pause() }

    fun resumePlayback() = withController { it.transportControls.play() }

    fun playOrPause() = withController {
        if (playing.value == true) it.transportControls.pause() else it.transportControls.play()
    }

    fun setPlaybackSpeed(speed: Float) = withController {
        it.sendCommand(
            "com.valvoza.app.sdk.audio.command.CMD_SET_PLAYBACK_SPEED",
            bundleOf("com.valvoza.app.sdk.audio.extra.EXTRA_PLAYBACK_SPEED" to speed),
            null
        )
    }

    /** Seconds to play on (COUNT_DOWN_NONE stops the count-down, COUNT_DOWN_CURRENT ends with the current audio). */
    fun setCountDown(seconds: Long) = withController {
        it.sendCommand(
            "com.valvoza.app.sdk.audio.command.CMD_SET_COUNT_DOWN",
            bundleOf("com.valvoza.app.sdk.audio.extra.EXTRA_COUNT_DOWN_SECONDS" to seconds),
            null
        )
    }

    /** Connects to the playback service now (the calls above connect on first use). */
    fun connect() = client.connect()

    fun seekTo(position: Long) = withController { it.transportControls.seekTo(position) }

    /** 15 s back / on: the session's player steps. */
    fun rewind() = withController { it.transportControls.rewind() }

    fun fastForward() = withController { it.transportControls.fastForward() }

    fun skipPrevious() = withController { it.transportControls.skipToPrevious() }

    fun skipNext() = withController { it.transportControls.skipToNext() }

    /** Plays the queue's item at [index]. */
    fun playItemAt(index: Int) = withController { it.transportControls.skipToQueueItem(index.toLong()) }

    fun stop() = withController { it.transportControls.stop() }

    /** PlaybackStateCompat.REPEAT_MODE_NONE / ONE / ALL. */
    fun setRepeatMode(repeatMode: Int) = withController {
        it.transportControls.setRepeatMode(repeatMode)
        repeatModeState.value = repeatMode
    }

    private val repeatModeState = MutableLiveData(PlaybackStateCompat.REPEAT_MODE_NONE)

    fun repeatModeLiveData(): LiveData<Int> = repeatModeState

    /** Stops playback and empties the queue (the mini player goes with it). */
    fun detach() = withController {
        it.transportControls.stop()
        it.sendCommand("com.valvoza.app.sdk.audio.command.CMD_CLEAR_PLAYLIST", null, null)
    }

    /** Reads the session's state again (observers see the current state once more). */
    fun refreshState() = withController { client.playbackState.postValue(it.playbackState ?: return@withController) }

    /** The page could not load the audio's details: playback pauses. */
    fun onLoadFailed() = pause()

    /** Each time the session turns to its error state. */
    fun playError(): LiveData<PlaybackStateCompat> = MediatorLiveData<PlaybackStateCompat>().apply {
        addSource(client.playbackState) { if (it.state == PlaybackStateCompat.STATE_ERROR) value = it }
    }

    /** A skip past either end of the queue (the session finds no next or previous audio). */
    fun playWarning(): LiveData<Bundle?> = sessionEvents(
        "com.valvoza.app.sdk.audio.session.SESSION_EVENT_NO_NEXT",
        "com.valvoza.app.sdk.audio.session.SESSION_EVENT_NO_PREVIOUS"
    )

    /** A page of the play list the session loaded (its items, and whether they go at the end). */
    fun playlistUpdates(): LiveData<Bundle?> = sessionEvents("com.valvoza.app.sdk.audio.session.SESSION_EVENT_UPDATE_PLAY_LIST")

    /** The session's events of [names] sent from now on (an event from before is not repeated). */
    private fun sessionEvents(vararg names: String): LiveData<Bundle?> = MediatorLiveData<Bundle?>().apply {
        val before = client.sessionEvent.value
        addSource(client.sessionEvent) { if (it !== before && it.first in names) value = it.second }
    }

    /** Hands [show] the session's queue (each audio's description, its metadata in the extras). */
    fun showPlayList(show: (List<MediaDescriptionCompat>) -> Unit) = withController { controller ->
        show(controller.queue.orEmpty().map { it.description })
    }

    /** Asks the session for the play list's next (or previous) page; it comes as a [playlistUpdates] event. */
    fun loadPage(next: Boolean) = withController {
        it.sendCommand(
            if (next) "com.valvoza.app.sdk.audio.command.CMD_LOAD_NEXT_PAGE" else "com.valvoza.app.sdk.audio.command.CMD_LOAD_PREVIOUS_PAGE",
            null, null
        )
    }

    private fun withController(call: (MediaControllerCompat) -> Unit) {
        val controller = client.mediaController
        if (controller != null && client.connectionState.value == true) {
            call(controller)
        } else {
            pending.add(call)
            client.connect()
        }
    }
}
