/*
 * Binds a MiniPlayerView to AudioPlayer's LiveData. attach registers observers for metadata,
 * playing state and position, and each change is pushed into the view; it also stores the two
 * callbacks the view triggers. detach removes every observer recorded by observeData and drops the
 * callbacks, so the attach/detach pair can repeat with a new owner.
 */
package com.valvoza.student.ui.audio.miniplayer

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.valvoza.student.ui.audio.client.AudioPlayer

/**
 * 小浮窗的View逻辑控制器
 */
internal class MiniPlayerViewController(private val playerView: MiniPlayerView) {

    private var primaryCallback: (() -> Unit)? = null
    private var secondaryCallback: (() -> Unit)? = null

    private fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        // Null metadata or a null description leaves the view untouched.
        val description = metadata?.description ?: return
        playerView.setTitle(description.title)
        playerView.loadCover(description.iconUri.toString())
    }

    private fun onPlayingChanged(isPlaying: Boolean) {
        playerView.setIsPlaying(isPlaying)
    }

    private fun onPositionChanged(position: Long) {
        // Duration is read from the current metadata on each position tick; with no metadata yet,
        // position 12000 is sent with duration 0.
        val duration = AudioPlayer.metadataLiveData().value?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ?: 0L
        playerView.updateProgress(position, duration)
    }

    /**
     * Records each registration so detach can remove it; there is one entry per LiveData.
     */
    private val observers = mutableMapOf<LiveData<*>, Observer<*>>()

    private fun <T> observeData(liveData: LiveData<T>, owner: LifecycleOwner, observer: Observer<in T>) {
        liveData.observe(owner, observer)
        observers[liveData] = observer
    }

    fun attach(owner: LifecycleOwner, primaryCallback: (() -> Unit)?) {
        // 监听数据
        observeData(AudioPlayer.metadataLiveData(), owner, ::onMetadataChanged)
        observeData(AudioPlayer.isPlayingLiveData(), owner, ::onPlayingChanged)
        observeData(AudioPlayer.positionLiveData(), owner, ::onPositionChanged)

        // 定义回调行为
        this.primaryCallback = primaryCallback
        // The secondary action toggles playback no matter what the caller passed.
        this.secondaryCallback = {
            AudioPlayer.playOrPause()
        }
    }

    fun detach() {
        observers.forEach { (data, observer) ->
            @Suppress("UNCHECKED_CAST")
            (data as LiveData<Any?>).removeObserver(observer as Observer<Any?>)
        }
        observers.clear()
        primaryCallback = null
        secondaryCallback = null
    }

    fun togglePlayback() = AudioPlayer.playOrPause()

    fun invokePrimaryCallback() {
        primaryCallback?.invoke()
    }

    fun invokeSecondaryCallback() {
        secondaryCallback?.invoke()
    }
}
