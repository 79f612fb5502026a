package app.audio.playback

import android.support.v4.media.session.MediaSessionCompat
import app.player.media.PlayerListenerBase
import com.blankj.utilcode.util.NetworkUtils
import com.google.android.exoplayer2.ExoPlaybackException

/**
 * 网络恢复监听器
 */
internal class NetworkRecoveryListener(session: MediaSessionCompat) :
    PlayerListenerBase() {
    /**
     * Set only by an error seen while NetworkUtils.isConnected() is false, and cleared after one resume, so
     * each such error triggers at most one resume on reconnect.
     */
    private var resumeOnReconnect = false

    private val networkListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onConnected(networkType: NetworkUtils.NetworkType?) {
            if (resumeOnReconnect) {
                session.controller.transportControls.play()
                resumeOnReconnect = false
            }
        }

        // Losing the network is handled only through the player error path above.
        override fun onDisconnected() {}
    }

    init {
        NetworkUtils.registerNetworkStatusChangedListener(networkListener)
    }

    // Unregistered when the session releases its components, so a later reconnect no longer plays
    // the released session.
    override fun detachPlayer() {
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener)
        super.detachPlayer()
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)
        if (!NetworkUtils.isConnected()) {
            resumeOnReconnect = true
        }
    }
}
