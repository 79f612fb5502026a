package app.audio.mediaitem

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_URI
import app.audio.metadata.parseUri
import app.download.manager.BlockingManagerHolder
import app.download.manager.getPlayUrl
import com.google.android.exoplayer2.MediaItem

/**
 * Sets the id and URI as the base class does, but passes the URI through
 * BlockingManagerHolder.getPlayUrl first.
 */
class CustomMediaItemFactory : MediaItemFactory() {
    override fun createMediaItem(mediaMetadata: MediaMetadataCompat): MediaItem {
        return MediaItem.Builder().apply {
            setMediaId(mediaMetadata.getString(METADATA_KEY_MEDIA_ID))
            // The parsed Uri goes back to a string for getPlayUrl, and its result is set with the
            // String setUri instead of the Uri one.
            setUri(
                BlockingManagerHolder.getPlayUrl(
                    parseUri(mediaMetadata.getString(METADATA_KEY_MEDIA_URI)).toString()
                )
            )
            setTag(this@CustomMediaItemFactory)
        }.build()
    }
}
