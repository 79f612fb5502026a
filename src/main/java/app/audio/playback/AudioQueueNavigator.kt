/*
 * Publishes the player's timeline as the media session queue and handles skip commands. Queue
 * descriptions are read from AudioPlaylistController by window index, not from the player. Skips
 * seek through the player's next or previous index. When no such index exists, a no-next or
 * no-previous session event is sent instead. Passing Int.MAX_VALUE as the maximum queue size means
 * the queue is never cut short.
 */
package app.audio.playback

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.audio.constants.AudioIntentConstants
import com.valvoza.app.sdk.audio.extensions.EMPTY_MEDIA_METADATA
import com.valvoza.app.sdk.audio.service.playlist.AudioPlaylistController
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator

/**
 * 播放队列导航器。
 */
class AudioQueueNavigator(
    private val mediaSession: MediaSessionCompat,
    private val playlistController: AudioPlaylistController
) : TimelineQueueNavigator(mediaSession, Int.MAX_VALUE) {

    /**
     * A scratch Window that is reused by timeline.getWindow in onSkipToNext, so no object is
     * allocated per skip.
     */
    private val window: Timeline.Window = Timeline.Window()

    override fun getMediaDescription(
        player: Player,
        windowIndex: Int
    ): MediaDescriptionCompat {
        // An index with no playlist item falls back to EMPTY_MEDIA_METADATA, so a description is
        // always returned.
        val mediaMetadata = playlistController
            .getPlaylistItem(windowIndex) ?: EMPTY_MEDIA_METADATA
        // The full metadata bundle is copied into the extras so session clients get every key. If
        // the description has no extras bundle, nothing is copied.
        return mediaMetadata.description.apply {
            extras?.putAll(mediaMetadata.bundle)
        }
    }

    override fun onSkipToNext(
        player: Player
    ) {
        val timeline = player.currentTimeline
        // Skips are ignored on an empty timeline or while an ad plays.
        if (timeline.isEmpty || player.isPlayingAd) {
            return
        }

        val windowIndex = player.currentMediaItemIndex
        // nextMediaItemIndex takes the repeat and shuffle modes into account.
        val nextWindowIndex = player.nextMediaItemIndex

        /*
         * C.INDEX_UNSET 未找到下一个索引
         * C.TIME_UNSET 表示未指定播放位置
         */
        if (nextWindowIndex != C.INDEX_UNSET) {
            player.seekTo(nextWindowIndex, C.TIME_UNSET)

        } else if (timeline.getWindow(windowIndex, window).isDynamic) {
            // With no next index but the current window's isDynamic flag set, the current window
            // restarts from its default position.
            player.seekTo(windowIndex, C.TIME_UNSET)

        } else {
            // For example, on the last item with repeat off the next index is INDEX_UNSET and the
            // window is not dynamic, so only the event is sent and playback stays where it is.
            mediaSession.sendSessionEvent(AudioIntentConstants.SESSION_EVENT_NO_NEXT, null)
        }
    }

    override fun onSkipToPrevious(
        player: Player
    ) {
        val timeline = player.currentTimeline
        if (timeline.isEmpty || player.isPlayingAd) {
            return;
        }

        // Unlike onSkipToNext, there is no fallback to the current window; a missing previous index always
        // sends the no-previous event.
        val previousWindowIndex = player.previousMediaItemIndex
        if (previousWindowIndex != C.INDEX_UNSET) {
            player.seekTo(previousWindowIndex, C.TIME_UNSET)
        } else {
            mediaSession.sendSessionEvent(AudioIntentConstants.SESSION_EVENT_NO_PREVIOUS, null)
        }
    }

    /**
     * Skip next and skip previous are always advertised, even where the base class would leave
     * them out. This lets the skip callbacks run and send their no-next or no-previous events.
     */
    override fun getSupportedQueueNavigatorActions(
        player: Player
    ): Long {
        return super.getSupportedQueueNavigatorActions(player) or
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
    }
}
