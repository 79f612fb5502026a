/*
 * Binds to AudioService through a MediaBrowserCompat and mirrors its media session into LiveData.
 * On connection it builds a controller from the session token, registers the callback and posts
 * the current playback state and metadata. Later controller callbacks keep playbackState,
 * metadata, countDownState and sessionEvent current. Losing the session or a suspension clears the
 * controller and posts false, and disconnect does the same from the caller's side. All values go
 * through postValue, so observers receive them on the main thread.
 */
package com.valvoza.app.sdk.audio.client

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.audio.extensions.EMPTY_PLAYBACK_STATE
import com.valvoza.app.sdk.audio.model.CountDownState
import com.valvoza.app.sdk.audio.model.NO_COUNT_DOWN
import com.valvoza.app.sdk.audio.service.AudioService

/**
 * The app's connection to AudioService: whether it is connected, the session's playback state,
 * metadata and count-down, and its controller while connected.
 */
class AudioClient(private val context: Context) {

    val connectionState = MutableLiveData(false)
    val playbackState = MutableLiveData(EMPTY_PLAYBACK_STATE)
    val metadata = MutableLiveData<MediaMetadataCompat?>()
    val countDownState = MutableLiveData(NO_COUNT_DOWN)
    /** The session's other events (play list pages, no next/previous), each as a new pair. */
    val sessionEvent = MutableLiveData<Pair<String, Bundle?>>()

    /**
     * Non-null only between onConnected and a suspension, the end of the session, or disconnect.
     */
    var mediaController: MediaControllerCompat? = null
        private set

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackState.postValue(state ?: EMPTY_PLAYBACK_STATE)
        }

        override fun onMetadataChanged(value: MediaMetadataCompat?) {
            metadata.postValue(value)
        }

        override fun onSessionEvent(event: String?, extras: Bundle?) {
            if (event == "com.valvoza.app.sdk.audio.session.SESSION_EVENT_COUNT_DOWN_STATE_CHANGED") {
                // The extras are unparcelled with this class loader so that getSerializable can
                // rebuild CountDownState. A missing value, or one of another type, falls back to
                // NO_COUNT_DOWN.
                extras?.classLoader = CountDownState::class.java.classLoader
                countDownState.postValue(extras?.getSerializable("com.valvoza.app.sdk.audio.extra.EXTRA_COUNT_DOWN_STATE") as? CountDownState ?: NO_COUNT_DOWN)
            } else if (event != null) {
                extras?.classLoader = MediaMetadataCompat::class.java.classLoader
                sessionEvent.postValue(event to extras)
            }
        }

        // A destroyed session is handled like a suspended connection: the callback is dropped and
        // connectionState turns false.
        override fun onSessionDestroyed() {
            connectionCallback.onConnectionSuspended()
        }
    }

    /**
     * Declared before mediaBrowser because the browser's constructor takes it. The mediaBrowser
     * read in onConnected is already set by the time that callback runs.
     */
    private val connectionCallback: MediaBrowserCompat.ConnectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            val controller = MediaControllerCompat(context, mediaBrowser.sessionToken)
            controller.registerCallback(controllerCallback)
            mediaController = controller
            playbackState.postValue(controller.playbackState ?: EMPTY_PLAYBACK_STATE)
            metadata.postValue(controller.metadata)
            connectionState.postValue(true)
        }

        override fun onConnectionSuspended() {
            mediaController?.unregisterCallback(controllerCallback)
            mediaController = null
            connectionState.postValue(false)
        }

        override fun onConnectionFailed() {
            connectionState.postValue(false)
        }
    }

    private val mediaBrowser: MediaBrowserCompat = MediaBrowserCompat(
        context,
        ComponentName(context, AudioService::class.java),
        connectionCallback,
        null
    )

    /** Connecting again while connected or connecting does nothing. */
    fun connect() {
        // connectionState.value holds the last value already delivered, so a true still pending
        // from postValue is not seen here. runCatching drops any exception that connect throws.
        if (!mediaBrowser.isConnected && connectionState.value != true) {
            runCatching { mediaBrowser.connect() }
        }
    }

    fun disconnect() {
        // The controller is dropped and false is posted directly here, rather than through the
        // connection callback.
        mediaController?.unregisterCallback(controllerCallback)
        mediaController = null
        mediaBrowser.disconnect()
        connectionState.postValue(false)
    }
}
