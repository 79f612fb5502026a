/*
 * Keeps a PlaylistQueue of metadata in step with the player's media items, turning each metadata
 * list into media items through mediaItemConverter before it reaches the player. Nothing is added
 * or auto-loaded until updatePlaylist has installed a queue. On each media item transition in a
 * repeating queue, reaching the first or last index asks playlistLoader for the neighbouring page.
 * Loaded items go into the queue and the player at the same end, and a session event carries them
 * with a direction flag. When an item is ready, playback repeats, advances or is left to the
 * interceptor.
 */
package com.valvoza.app.sdk.audio.service.playlist

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.os.bundleOf
import com.google.android.exoplayer2.MediaItem
import app.audio.mediaitem.MediaItemFactory
import app.audio.queue.PlaylistQueue
import app.player.media.MediaItemWatcher
import app.log.logDebugTagged

/**
 * 音频播放列表控制器，监听媒体项目的切换，按需加载前后页并控制播放流程。
 */
class AudioPlaylistController(
    private val mediaSession: MediaSessionCompat,
    private val playlistLoader: AudioPlaylistLoader,
    private val mediaItemConverter: MediaItemFactory = MediaItemFactory(),
    /**
     * 音频播放流程拦截器，返回 true 时不再自动播放下一项
     */
    var onInterceptPlayNext: (MediaItem?) -> Boolean = { false }
) : MediaItemWatcher() {

    // Null until updatePlaylist and again after clearPlaylist; while null, addToPlaylist and
    // tryAutoLoadPlaylist return without doing anything.
    private var currentPlaylist: PlaylistQueue? = null

    val currentMediaMetadata: MediaMetadataCompat? get() {
        val player = player ?: return null
        val current = player.currentMediaItem ?: return null
        // Relies on queue index and player index matching; both grow at the same end by the same
        // count, so prepending 3 items moves index 2 to 5 in each.
        val currentMetadata = currentPlaylist?.items?.getOrNull(player.currentMediaItemIndex)
        if (current.mediaId == currentMetadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)) {
            return currentMetadata
        }
        // 当前位置的项目不匹配时，按 id 在播放列表中查找
        return currentPlaylist?.items?.find { item ->
            item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == current.mediaId
        }
    }

    fun getPlaylistItem(index: Int): MediaMetadataCompat? {
        return currentPlaylist?.items?.getOrNull(index)
    }

    // True only if the queue has items and the player's timeline is also non-empty.
    fun isNotEmpty(): Boolean {
        if (currentPlaylist?.items.isNullOrEmpty()) return false
        val timeline = player?.currentTimeline ?: return false
        return !timeline.isEmpty
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        tryAutoLoadPlaylist()
    }

    override fun onMediaItemReady(mediaItem: MediaItem?) {
        // A true result skips both the repeat and the advance below.
        if (onInterceptPlayNext(mediaItem)) return

        // 1：单曲循环
        if (player?.repeatMode == 1) {
            player?.play()
        } else if (player?.hasNextMediaItem() == true) {
            player?.seekToNextMediaItem()
            player?.play()
        }
    }

    fun addToPlaylist(items: List<MediaMetadataCompat>, addToHead: Boolean) {
        if (addToHead) {
            val playlist = currentPlaylist ?: return
            playlist.prependItems(items)
            // Inserting at player index 0 mirrors prependItems, so the current item keeps its
            // match with the queue.
            player?.addMediaItems(0, mediaItemConverter.createMediaItems(items))
            mediaSession.sendSessionEvent(
                "com.valvoza.app.sdk.audio.session.SESSION_EVENT_UPDATE_PLAY_LIST",
                bundleOf(
                    "com.valvoza.app.sdk.audio.extra.EXTRA_UPDATE_PLAY_LIST" to items,
                    "com.valvoza.app.sdk.audio.extra.EXTRA_UPDATE_DIRECTION_IS_END" to false
                )
            )
            return
        }

        val playlist = currentPlaylist ?: return
        playlist.appendItems(items)

        player?.addMediaItems(mediaItemConverter.createMediaItems(items))

        mediaSession.sendSessionEvent(
            "com.valvoza.app.sdk.audio.session.SESSION_EVENT_UPDATE_PLAY_LIST",
            bundleOf(
                "com.valvoza.app.sdk.audio.extra.EXTRA_UPDATE_PLAY_LIST" to items,
                "com.valvoza.app.sdk.audio.extra.EXTRA_UPDATE_DIRECTION_IS_END" to !addToHead
            )
        )
    }

    fun clearPlaylist() {
        currentPlaylist = null
        // Stops before clearing, and the queue is dropped first so any later transition finds no
        // queue to load into.
        player?.stop()
        player?.clearMediaItems()
    }

    fun updatePlaylist(playlist: PlaylistQueue) {
        this.currentPlaylist = playlist

        // Replaces every player item, so the queue and player start aligned from index 0.
        player?.setMediaItems(mediaItemConverter.createMediaItems(playlist.items))
    }

    private fun tryAutoLoadPlaylist() {
        val playlist = currentPlaylist ?: return
        val itemSize = playlist.items.size

        if (itemSize <= 0) return
        // Paging only runs for queues whose repeating flag is set.
        if (!playlist.repeating) return

        val index = player?.currentMediaItemIndex ?: return

        // A one-item queue has index 0 equal to itemSize - 1, so both the head and tail loads can
        // start on the same transition.
        if (index == 0 && playlist.canLoadHead()) {
            tryLoadingPreviousPage()
        }

        if (index == itemSize - 1 && playlist.canLoadTail()) {
            tryLoadingNextPage()
        }
    }

    fun tryLoadingNextPage() {
        logDebugTagged("Try loading next page", "AppAudio")
        // An empty page still sends the update event, with an empty list and direction-is-end
        // true, so listeners learn the tail gave nothing; isLastPage is only logged.
        playlistLoader.loadNextPage(currentPlaylist) { items, isLastPage ->
            if (items.isEmpty()) {
                logDebugTagged("No next page", "AppAudio")
                mediaSession.sendSessionEvent(
                    "com.valvoza.app.sdk.audio.session.SESSION_EVENT_UPDATE_PLAY_LIST",
                    bundleOf(
                        "com.valvoza.app.sdk.audio.extra.EXTRA_UPDATE_PLAY_LIST" to items,
                        "com.valvoza.app.sdk.audio.extra.EXTRA_UPDATE_DIRECTION_IS_END" to true
                    )
                )
                return@loadNextPage
            }
            logDebugTagged("Next page loaded, size=${items.size}, hasMore=${!isLastPage}", "AppAudio")
            addToPlaylist(items, false)
        }
    }

    fun tryLoadingPreviousPage() {
        logDebugTagged("Try loading previous page", "AppAudio")
        // Mirrors tryLoadingNextPage, but empty results report direction-is-end false and loaded
        // items are prepended.
        playlistLoader.loadPreviousPage(currentPlaylist) { items, isFirstPage ->
            if (items.isEmpty()) {
                logDebugTagged("No previous page", "AppAudio")
                mediaSession.sendSessionEvent(
                    "com.valvoza.app.sdk.audio.session.SESSION_EVENT_UPDATE_PLAY_LIST",
                    bundleOf(
                        "com.valvoza.app.sdk.audio.extra.EXTRA_UPDATE_PLAY_LIST" to items,
                        "com.valvoza.app.sdk.audio.extra.EXTRA_UPDATE_DIRECTION_IS_END" to false
                    )
                )
                return@loadPreviousPage
            }
            logDebugTagged("Previous page loaded, size=${items.size}, hasMore=${!isFirstPage}", "AppAudio")
            addToPlaylist(items, true)
        }
    }
}
