package app.player.media

import com.google.android.exoplayer2.MediaItem

/**
 * MediaItem 监听器
 *
 * 1. [onMediaItemReady]：当前 MediaItem 播放结束导致 playWhenReady 变化时触发
 * 2. [onPendingItemMatched]：切换到的 MediaItem 在播放器进入 READY 状态时仍为当前项时触发
 *
 * 须通过 [player] 注册到 player：
 * ```
 * mediaItemWatcher.player = player
 * ```
 */
abstract class MediaItemWatcher : PlayerListenerBase() {

    /** 待匹配的 MediaItem id（切换时设置） */
    private var pendingMediaId: String? = null

    /**
     * MediaItem 播放结束信号
     *
     * @param mediaItem 播放器当前的 MediaItem
     */
    open fun onMediaItemReady(mediaItem: MediaItem?) {}

    /**
     * pending MediaItem 匹配成功信号
     *
     * 切换到的 MediaItem 在播放器进入 READY 状态时仍为当前项时触发。
     */
    open fun onPendingItemMatched(mediaItem: MediaItem) {}

    // ── Player 回调 ──

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        // Every transition replaces the pending id, and a null item clears it, so only the latest
        // switch can be matched.
        pendingMediaId = mediaItem?.mediaId
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
        // 5: PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM
        if (reason == 5) {
            // Fires only while a player is attached and has a current item.
            player?.currentMediaItem?.let { onMediaItemReady(it) }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // 3: STATE_READY
        if (playbackState == 3 && pendingMediaId != null) {
            val currentItem = player?.currentMediaItem
            // Matches only if the item that reached READY has the same id as the one switched to.
            if (currentItem != null && currentItem.mediaId == pendingMediaId) {
                onPendingItemMatched(currentItem)
            }
            // Cleared after the first READY whether or not it matched, so the callback fires at
            // most once per switch.
            pendingMediaId = null
        }
    }
}
