/*
 * Reads the custom id keys back out of MediaMetadataCompat, the inverse of what
 * toMediaMetadataCompat writes. toAudioIdentifier builds a full identifier, dataEquals matches an
 * identifier against metadata, and isValid is a lighter check on the media id alone.
 */
package app.audio.model

import android.support.v4.media.MediaMetadataCompat
import app.audio.metadata.METADATA_KEY_APP_ID
import app.audio.metadata.METADATA_KEY_CONTENT_APP_ID
import app.audio.metadata.METADATA_KEY_PARENT_ID
import app.audio.metadata.METADATA_KEY_TOP_PARENT_ID
import app.audio.metadata.METADATA_KEY_TOP_PARENT_TYPE
import app.text.strings.nonBlankOrNull
import com.valvoza.student.ui.audio.api.AudioIdentifier

/**
 * 需要同时有 media id 和 app id，否则返回 null
 */
internal fun MediaMetadataCompat.toAudioIdentifier(): AudioIdentifier? {
    // Both ids must come back non-null from nonBlankOrNull; if either is null the code falls
    // through to return null, so a partial identifier is never built.
    val mediaId = this.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).nonBlankOrNull()
    if (mediaId != null) {
        val appId = this.getString(METADATA_KEY_APP_ID).nonBlankOrNull()
        if (appId != null) {
            // A missing TOP_PARENT_TYPE reads as 0, so 0 and absent look the same.
            // Named: the media id is the resource id (the identifier starts with appId, contentAppId).
            return AudioIdentifier(
                resourceId = mediaId,
                appId = appId,
                contentAppId = this.getString(METADATA_KEY_CONTENT_APP_ID),
                parentId = this.getString(METADATA_KEY_PARENT_ID),
                topParentId = this.getString(METADATA_KEY_TOP_PARENT_ID),
                topParentType = this.getLong(METADATA_KEY_TOP_PARENT_TYPE).toInt(),
            )
        }
    }

    return null
}

/**
 * Compares only resource, parent and top-parent ids, and ignores app id, content app id and top
 * parent type, so items that differ only in those count as equal. A null parentId matches metadata
 * without that key.
 */
internal fun dataEquals(audioItem: AudioIdentifier, compat: MediaMetadataCompat?): Boolean {
    if (compat == null) {
        return false
    }

    return (audioItem.resourceId == compat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
            && (audioItem.parentId == compat.getString(METADATA_KEY_PARENT_ID))
            && (audioItem.topParentId == compat.getString(METADATA_KEY_TOP_PARENT_ID))
}

/**
 * Checks only that the media id is non-empty, not the app id that toAudioIdentifier also needs, so
 * metadata that passes here can still give a null identifier.
 */
internal fun MediaMetadataCompat.isValid(): Boolean {
    return this.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.isNotEmpty() ?: false
}
