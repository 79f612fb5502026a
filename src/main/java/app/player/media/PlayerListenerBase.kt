package app.player.media

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.TrackGroupArray
import i.t.a.a.g1
import i.t.a.a.i1
import i.t.a.a.p2.m_2
import i.t.a.a.v1
import i.t.a.a.w0

/**
 * 播放器监听器基类
 *
 * 通过 [player] 绑定 player 并注册监听，[detachPlayer] 解除绑定。回调默认转发到接口的默认实现，子类只需覆写感兴趣的方法。
 */
abstract class PlayerListenerBase : i1.e_2 {
    /**
     * Setting a player registers this listener on it; setting null only clears the field.
     */
    var player: i1? = null
        set(p) {
            field = p
            p?.attachListener()
        }

    private fun i1.attachListener() {
        U0(this@PlayerListenerBase)
    }

    /** 断开 player 监听并显式清空引用，避免基类残留状态 */
    open fun detachPlayer() {
        // Unregisters before clearing the reference, because after that there is no player left to
        // remove this listener from.
        player?.M(this)
        // The setter registers nothing for null, so this only drops the reference.
        player = null
    }

    /**
     * Every override below only delegates to the interface default, so subclasses can override any
     * subset.
     */
    @Deprecated("")
    override fun F() { super.F() }

    @Deprecated("")
    override fun f(playWhenReady: Boolean) { super.f(playWhenReady) }

    /** 播放器错误 */
    override fun C(error: ExoPlaybackException) { super.C(error) }
    override fun H(repeatMode: Int) { super.H(repeatMode) }
    override fun D(shuffleModeEnabled: Boolean) { super.D(shuffleModeEnabled) }
    override fun Y(loading: Boolean) { super.Y(loading) }
    @Deprecated("")
    override fun J(playWhenReady: Boolean, playbackState: Int) { super.J(playWhenReady, playbackState) }
    override fun q(isPlaying: Boolean) { super.q(isPlaying) }
    override fun Q(playWhenReady: Boolean, reason: Int) { super.Q(playWhenReady, reason) }
    override fun T(isLoading: Boolean) { super.T(isLoading) }
    override fun m(playbackState: Int) { super.m(playbackState) }
    override fun c(playbackParameters: g1) { super.c(playbackParameters) }
    override fun e(suppressionReason: Int) { super.e(suppressionReason) }
    override fun A(reason: Int) { super.A(reason) }

    /** 当前项目切换 */
    override fun M(mediaItem: w0?, reason: Int) { super.M(mediaItem, reason) }
    @Deprecated("")
    override fun L(timeline: v1, manifest: Any?, reason: Int) { super.L(timeline, manifest, reason) }

    /** Timeline 数据变化通知 */
    override fun k(timeline: v1, reason: Int) { super.k(timeline, reason) }
    override fun x(trackGroups: TrackGroupArray, trackSelections: m_2) { super.x(trackGroups, trackSelections) }
}
