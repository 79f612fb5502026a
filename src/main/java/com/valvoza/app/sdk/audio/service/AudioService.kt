package com.valvoza.app.sdk.audio.service

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import app.audio.session.PlaybackSession

/**
 * The audio playback service: it holds the media session (player, queue, count-down, notification)
 * that AudioClient connects to. Only this app may connect; the browse tree is empty, playlists come
 * with the prepare commands.
 */
class AudioService : MediaBrowserServiceCompat() {

    private lateinit var playbackSession: PlaybackSession

    override fun onCreate() {
        super.onCreate()
        playbackSession = PlaybackSession(this)
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? =
        if (clientPackageName == packageName) BrowserRoot("root", null) else null

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(mutableListOf())
    }

    override fun onDestroy() {
        playbackSession.release()
        super.onDestroy()
    }
}
