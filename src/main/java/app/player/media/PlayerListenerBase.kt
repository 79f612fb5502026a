/*
 * Provides a base Player.Listener that keeps its own registration in step with one bound player.
 * Assigning the player property detaches from the previous player and attaches to the new one, and
 * detachPlayer clears the binding. Errors are narrowed: an error that is an ExoPlaybackException
 * is also passed to a separate typed onPlayerError overload. Each of the other callbacks it
 * overrides only calls the interface default, so subclasses override just the events they need.
 */
package app.player.media

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks

/**
 * 播放器监听器基类
 *
 * 通过 [player] 绑定 player 并注册监听，[detachPlayer] 解除绑定。回调默认转发到接口的默认实现，子类只需覆写感兴趣的方法。
 */
abstract class PlayerListenerBase : Player.Listener {
    /**
     * Setting a player unregisters this listener from the previous one and registers it on the new
     * one; setting null unregisters and clears the field.
     */
    var player: Player? = null
        set(p) {
            // Unregister from the old player before replacing the field, otherwise the previous
            // player would keep delivering callbacks to this listener.
            field?.removeListener(this)
            field = p
            // A null value skips registration, so assigning null leaves the listener unbound.
            p?.attachListener()
        }

    private fun Player.attachListener() {
        // The labelled this is required: inside this Player extension, a bare this would be the
        // player receiver, not the listener.
        addListener(this@PlayerListenerBase)
    }

    /** 断开 player 监听并显式清空引用，避免基类残留状态 */
    open fun detachPlayer() {
        player?.removeListener(this)
        // This assignment goes through the setter above, so it also runs the setter's unregister
        // step before clearing the field.
        player = null
    }

    /**
     * Deprecated callbacks are kept only as pass-throughs, with an empty deprecation message.
     */
    @Deprecated("")
    override fun onLoadingChanged(playWhenReady: Boolean) { super.onLoadingChanged(playWhenReady) }

    /** 播放器错误 */
    override fun onPlayerError(error: PlaybackException) {
        // The interface default runs first; then only ExoPlaybackException instances reach the
        // typed overload, and any other PlaybackException goes no further.
        super.onPlayerError(error)
        (error as? ExoPlaybackException)?.let { onPlayerError(it) }
    }
    /**
     * This is an overload, not an override: it is reached only through the forward above, so a
     * subclass that overrides the PlaybackException version without calling super never gets here.
     */
    open fun onPlayerError(error: ExoPlaybackException) {}
    override fun onRepeatModeChanged(repeatMode: Int) { super.onRepeatModeChanged(repeatMode) }
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) { super.onShuffleModeEnabledChanged(shuffleModeEnabled) }
    override fun onIsLoadingChanged(loading: Boolean) { super.onIsLoadingChanged(loading) }
    @Deprecated("")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) { super.onPlayerStateChanged(playWhenReady, playbackState) }
    override fun onIsPlayingChanged(isPlaying: Boolean) { super.onIsPlayingChanged(isPlaying) }
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) { super.onPlayWhenReadyChanged(playWhenReady, reason) }
    override fun onPlaybackStateChanged(playbackState: Int) { super.onPlaybackStateChanged(playbackState) }
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) { super.onPlaybackParametersChanged(playbackParameters) }
    override fun onPlaybackSuppressionReasonChanged(suppressionReason: Int) { super.onPlaybackSuppressionReasonChanged(suppressionReason) }
    @Deprecated("")
    override fun onPositionDiscontinuity(reason: Int) { super.onPositionDiscontinuity(reason) }

    /** 当前项目切换 */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) { super.onMediaItemTransition(mediaItem, reason) }

    /** Timeline 数据变化通知 */
    override fun onTimelineChanged(timeline: Timeline, reason: Int) { super.onTimelineChanged(timeline, reason) }
    override fun onTracksChanged(tracks: Tracks) { super.onTracksChanged(tracks) }
}
