/*
 * Builds ExoPlayer media items from session metadata by copying the media id, the parsed URI and
 * the factory itself as tag. createMediaItems goes through the overridable createMediaItem, so a
 * subclass changes both paths at once.
 */
package app.audio.mediaitem

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_URI
import app.audio.metadata.parseUri
import com.google.android.exoplayer2.MediaItem

/**
 * 播放媒体项创建工厂
 */
open class MediaItemFactory {
    open fun createMediaItem(mediaMetadata: MediaMetadataCompat): MediaItem {
        return MediaItem.Builder().apply {
            setMediaId(mediaMetadata.getString(METADATA_KEY_MEDIA_ID))
            setUri(parseUri(mediaMetadata.getString(METADATA_KEY_MEDIA_URI)))
            setTag(this@MediaItemFactory)
        }.build()
    }

    /**
     * The result keeps the input order and size; an empty list gives an empty list.
     */
    fun createMediaItems(mediaMetadataList: List<MediaMetadataCompat>): List<MediaItem> {
        return mediaMetadataList.map {
            createMediaItem(it)
        }
    }
}
