package app.audio.playback

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.valvoza.app.sdk.audio.extensions.EMPTY_MEDIA_METADATA
import com.valvoza.app.sdk.audio.service.playlist.AudioPlaylistController
import i.t.a.a.i1
import i.t.a.a.k0
import i.t.a.a.v1

/**
 * 播放队列导航器。
 */
class AudioQueueNavigator(
    private val mediaSession: MediaSessionCompat,
    private val playlistController: AudioPlaylistController
) : i.t.a.a.g2.a.e_2(mediaSession, Int.MAX_VALUE) {

    /**
     * One window is reused for every timeline lookup instead of allocating one per skip.
     */
    private val window: v1.c = v1.c()

    override fun c(
        player: i1,
        windowIndex: Int
    ): MediaDescriptionCompat {
        // An index with no playlist item falls back to EMPTY_MEDIA_METADATA instead of failing.
        val mediaMetadata = playlistController
            .getPlaylistItem(windowIndex) ?: EMPTY_MEDIA_METADATA
        return mediaMetadata.description.apply {
            // When extras is null the metadata bundle is not attached.
            extras?.putAll(mediaMetadata.bundle)
        }
    }

    override fun v(
        player: i1,
        controlDispatcher: k0
    ) {
        val timeline = player.j0()
        if (timeline.r() || player.n()) {
            return
        }

        val windowIndex = player.P()
        val nextWindowIndex = player.n1()

        /*
         * -1 未找到下一个索引
         * -9223372036854775807 即 TIME_UNSET，表示未指定播放位置
         */
        if (nextWindowIndex != -1) {
            controlDispatcher.b(player, nextWindowIndex, -9223372036854775807L)

        } else if (timeline.n(windowIndex, window).i_4) {
            // With no next index but the current window's i_4 flag set, the current window
            // restarts from its default position.
            controlDispatcher.b(player, windowIndex, -9223372036854775807L)

        } else {
            // Otherwise the session gets a no-next event rather than nothing happening silently.
            mediaSession.sendSessionEvent("com.valvoza.app.sdk.audio.session.SESSION_EVENT_NO_NEXT", null)
        }
    }

    override fun w(
        player: i1,
        controlDispatcher: k0
    ) {
        val timeline = player.j0()
        if (timeline.r() || player.n()) {
            return;
        }

        // Unlike v, there is no fallback to the current window; a missing previous index always
        // sends the no-previous event.
        val previousWindowIndex = player.i1()
        if (previousWindowIndex != -1) {
            controlDispatcher.b(player, previousWindowIndex, -9223372036854775807L)
        } else {
            mediaSession.sendSessionEvent("com.valvoza.app.sdk.audio.session.SESSION_EVENT_NO_PREVIOUS", null)
        }
    }

    override fun y(
        player: i1
    ): Long {
        // Both skip actions are always advertised, so skip controls stay enabled even at either
        // end of the queue.
        return super.y(player) or
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
    }
}
