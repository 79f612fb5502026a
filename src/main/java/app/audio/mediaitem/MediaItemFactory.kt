package app.audio.mediaitem

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_URI
import app.audio.metadata.UriUtils
import i.t.a.a.w0

/**
 * 播放媒体项创建工厂
 */
open class MediaItemFactory {
    /**
     * Overridable so subclasses can resolve the playback URI differently.
     */
    open fun createMediaItem(mediaMetadata: MediaMetadataCompat): w0 {
        return w0.b().apply {
            t(mediaMetadata.getString(METADATA_KEY_MEDIA_ID))
            z(UriUtils.parseUri(mediaMetadata.getString(METADATA_KEY_MEDIA_URI)))
            y(this@MediaItemFactory)
        }.a()
    }

    /**
     * Each element goes through the open createMediaItem, so subclass overrides apply; output
     * order and size match the input, and empty gives empty.
     */
    fun createMediaItems(mediaMetadataList: List<MediaMetadataCompat>): List<w0> {
        return mediaMetadataList.map {
            createMediaItem(it)
        }
    }
}
