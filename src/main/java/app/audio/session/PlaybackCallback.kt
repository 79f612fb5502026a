/*
 * Serves prepare requests and custom commands that arrive through the MediaSessionConnector. A
 * prepare by media id carries the whole playlist in its extras. The matching item is found, a
 * PlaylistQueue is built from the order, composite and auto-load extras, and the queue is handed
 * to the playlist controller. The player is then prepared and moved to that item. Custom commands
 * map to page loading, clearing the playlist, seeking and speed changes, with their arguments read
 * from the extras. A plain prepare only restarts an idle player whose playlist is not empty.
 */
package app.audio.session

import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.audio.queue.PlaylistQueue
import app.log.logInfoTagged
import app.log.logWarnTagged
import com.valvoza.app.sdk.audio.service.playlist.AudioPlaylistController
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

/**
 * 媒体会话连接器的播放准备与指令回调
 */
internal class PlaybackCallback(
    private val player: Player,
    private val playlistController: AudioPlaylistController
) : MediaSessionConnector.PlaybackPreparer {
    /**
     * Search and URI preparation are left out of this mask. onPrepareFromSearch and onPrepareFromUri,
     * which take a query and a URI, do nothing.
     */
    override fun getSupportedPrepareActions(): Long =
        PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                /**
                 * Play-from-media-id is advertised alongside prepare; the connector serves it by
                 * calling onPrepareFromMediaId with playWhenReady set to true.
                 */
                PlaybackStateCompat.ACTION_PREPARE or
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID

    override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) =
        Unit

    override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) = Unit

    override fun onCommand(
        player: Player,
        command: String,
        extras: Bundle?,
        cb: ResultReceiver?
    ): Boolean {
        // The result tells the connector whether the command was handled. The page loads and the
        // seek report false even after acting, clear always reports true, and speed reports its
        // helper's result.
        return when (command) {
            "com.valvoza.app.sdk.audio.command.CMD_LOAD_PREVIOUS_PAGE" -> {
                loadPreviousPage()
                false
            }
            "com.valvoza.app.sdk.audio.command.CMD_LOAD_NEXT_PAGE" -> {
                loadNextPage()
                false
            }
            "com.valvoza.app.sdk.audio.command.CMD_CLEAR_PLAYLIST" -> clearPlaylist()
            "com.valvoza.app.sdk.audio.command.CMD_SEEK_TO" -> {
                seekTo(extras)
                false
            }
            "com.valvoza.app.sdk.audio.command.CMD_SET_PLAYBACK_SPEED" -> setPlaybackSpeed(extras)
            else -> false
        }
    }

    private fun loadPreviousPage() {
        playlistController.tryLoadingPreviousPage()
    }

    private fun loadNextPage() {
        playlistController.tryLoadingNextPage()
    }

    private fun clearPlaylist(): Boolean {
        playlistController.clearPlaylist()
        return true
    }

    private fun seekTo(extras: Bundle?): Boolean {
        extras?.apply {
            // A missing position key reads as 0, so the player seeks to the start of the current
            // item.
            val positionMs = getLong("com.valvoza.app.sdk.audio.extra.EXTRA_POSITION_MS")
            player.seekTo(positionMs)
            return true
        }
        return false
    }

    private fun setPlaybackSpeed(extras: Bundle?): Boolean {
        extras?.apply {
            val speed = getFloat("com.valvoza.app.sdk.audio.extra.EXTRA_PLAYBACK_SPEED")
            // A missing speed key reads as 0f and is rejected here, as is any negative value; for
            // example, 1.5 is applied, while 0 returns false without touching the player.
            if (speed <= 0) return false
            player.setPlaybackSpeed(speed)
            return true
        }
        return false
    }

    override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
        val extras = extras
        val playlist =
            extras?.getParcelableArrayList<MediaMetadataCompat>("com.valvoza.app.sdk.audio.extra.EXTRA_PLAYLIST")
        if (extras != null && !playlist.isNullOrEmpty()) {
            // The match is made on METADATA_KEY_MEDIA_ID; if ids are duplicated, the first entry
            // wins.
            val item = playlist.find { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId }
            if (item == null) {
                logWarnTagged(
                    "Item not found in playlist: mediaId=$mediaId, playlist.size=${playlist.size}",
                    "SampleAudio"
                )
                return
            }
            // Absent extras fall back to order "desc", no shuffle and auto-load on.
            val order = extras.getString("com.valvoza.app.sdk.audio.extra.EXTRA_ORDER") ?: "desc"
            val isCompositeColumn =
                extras.getBoolean("com.valvoza.app.sdk.audio.extra.EXTRA_COMPOSITE_COLUMN", false)
            val isAutoLoad = extras.getBoolean("com.valvoza.app.sdk.audio.extra.EXTRA_AUTO_LOAD", true)
            // At most six characters of the title are logged; a ten-character title is cut to its
            // first six and followed by "...".
            val title = item.getString(MediaMetadataCompat.METADATA_KEY_TITLE)?.take(6)
            logInfoTagged(
                "Prepare for playing audio." +
                        " mediaId=$mediaId" +
                        ", title=$title..." +
                        ", playlist.size=${playlist.size}" +
                        ", order=$order" +
                        ", isCompositeColumn=$isCompositeColumn" +
                        ", isAutoLoad=$isAutoLoad",
                "SampleAudio"
            )
            val queue = PlaylistQueue(
                initialItems = playlist,
                shuffled = isCompositeColumn,
                order = order,
                repeating = isAutoLoad
            )
            // The index is looked up in queue.items, not in the incoming list, so it refers to the
            // queue's own item order, which seekTo below uses.
            val index = queue.items.indexOf(item)
            playlistController.updatePlaylist(queue)
            player.apply {
                prepare()
                seekTo(index, 0L)
                setPlayWhenReady(playWhenReady)
            }
            return
        }
        // This is reached when the extras are null or the playlist is missing or empty, and
        // nothing is prepared.
        logWarnTagged("No playlist: mediaId=$mediaId, extras: $extras", "SampleAudio")
    }

    /**
     * 播放列表非空且播放器空闲时重新准备播放
     */
    override fun onPrepare(playWhenReady: Boolean) {
        // With no playlist there is nothing to prepare, and a player that is not idle is left as
        // it is.
        if (!playlistController.isNotEmpty()) return
        if (player.playbackState == Player.STATE_IDLE) {
            player.apply {
                prepare()
                setPlayWhenReady(playWhenReady)
            }
        }
    }
}
