package app.audio.mediaitem

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_URI
import app.audio.metadata.UriUtils
import app.download.manager.BlockingManagerHolder
import app.download.manager.getPlayUrl
import i.t.a.a.w0

/**
 * Sets the id and y as the base class does, but passes the URI through
 * BlockingManagerHolder.getPlayUrl first.
 */
class CustomMediaItemFactory : MediaItemFactory() {
    override fun createMediaItem(mediaMetadata: MediaMetadataCompat): w0 {
        return w0.b().apply {
            t(mediaMetadata.getString(METADATA_KEY_MEDIA_ID))
            // The parsed Uri goes back to a string for getPlayUrl, and its result is set with A
            // instead of z.
            A(
                BlockingManagerHolder.getPlayUrl(
                    UriUtils.parseUri(mediaMetadata.getString(METADATA_KEY_MEDIA_URI)).toString()
                )
            )
            y(this@CustomMediaItemFactory)
        }.a()
    }
}
