/*
 * Keeps an ordered list of media metadata that can grow at either end, plus identity fields read
 * once from the first initial item. Paging code checks canLoadHead or canLoadTail, adds fetched
 * items with prependItems or appendItems, and calls the matching mark method when that end has no
 * more data. A marked end then stays closed, because nothing here resets the flags. buildKey joins
 * the identity fields into one string.
 */
package app.audio.queue

import android.support.v4.media.MediaMetadataCompat
import app.audio.metadata.METADATA_KEY_APP_ID
import app.audio.metadata.METADATA_KEY_CONTENT_APP_ID
import app.audio.metadata.METADATA_KEY_PARENT_ID
import app.audio.metadata.METADATA_KEY_TOP_PARENT_ID
import app.audio.metadata.METADATA_KEY_TOP_PARENT_TYPE
import app.content.type.isMembershipType

/**
 * 提供一个播放队列，包含以下特性：
 * 1. 从前向后播放和从后前播放；
 * 2. 支持左右向队列中添加新的Item；
 */
class PlaylistQueue(initialItems: List<MediaMetadataCompat>,
                             val shuffled: Boolean,
                             var order: String = "desc",
                             var repeating: Boolean = true) {

    val items: MutableList<MediaMetadataCompat> = mutableListOf()

    val appId: String?
    val contentAppId: String?
    val parentId: String?
    val topParentId: String?
    val topParentType: Int?
    val playable: Boolean
    var headReached = false
    var tailReached = false

    init {
        // first() throws NoSuchElementException on an empty list, so at least one initial item is
        // required.
        val item = initialItems.first()
        appId = item.getString(METADATA_KEY_APP_ID)
        contentAppId = item.getString(METADATA_KEY_CONTENT_APP_ID)
        parentId = item.getString(METADATA_KEY_PARENT_ID)
        topParentId = item.getString(METADATA_KEY_TOP_PARENT_ID)
        topParentType = item.getLong(METADATA_KEY_TOP_PARENT_TYPE).toInt()
        // Decided from the first item alone; when false, both canLoad methods return false
        // whatever the flags say.
        playable = !appId.isNullOrEmpty() && !parentId.isNullOrEmpty() && !topParentId.isNullOrEmpty() && isMembershipType(topParentType)
        items.addAll(initialItems)
    }

    val firstMediaId get() = items.firstOrNull()?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
    val lastMediaId get() = items.lastOrNull()?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

    fun canLoadHead() = playable && !headReached

    fun canLoadTail() = playable && !tailReached

    fun markHeadReached() { headReached = true }

    fun markTailReached() { tailReached = true }

    fun appendItems(list: List<MediaMetadataCompat>) { items.addAll(items.size, list)}

    fun prependItems(list: List<MediaMetadataCompat>) { items.addAll(0, list)}

    /**
     * Kotlin string templates print a null field as the text null, so a null contentAppId gives
     * "a-null-t-3".
     */
    fun buildKey() = "$appId-$contentAppId-$topParentId-$topParentType"
}
