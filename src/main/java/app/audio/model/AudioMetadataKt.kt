/*
 * Converts AudioItems into MediaMetadataCompat for playback and back again. toMediaMetadataCompat
 * writes the standard title, album, art and URI keys plus the custom id keys. toPlayListItem and
 * toDirectoryItem rebuild an AudioItem or a DirectoryListItem only when toAudioIdentifier finds
 * the ids, so metadata built here must keep media id and app id set for the way back.
 */
package app.audio.model

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import app.audio.metadata.METADATA_KEY_APP_ID
import app.audio.metadata.METADATA_KEY_CONTENT_APP_ID
import app.audio.metadata.METADATA_KEY_PARENT_ID
import app.audio.metadata.METADATA_KEY_TOP_PARENT_ID
import app.audio.metadata.METADATA_KEY_TOP_PARENT_TYPE
import app.audio.ui.api.appIdOf
import app.audio.ui.api.contentAppIdOf
import app.audio.ui.api.parentIdOf
import app.audio.ui.api.resourceIdOf
import app.audio.ui.api.topParentIdOf
import app.audio.ui.api.topParentTypeOf
import com.valvoza.app.sdk.playsource.model.DirectoryListItem
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.student.ui.audio.api.AudioItem

/**
 * Title and cover go in twice, under the album keys and the display keys; toPlayListItem reads
 * back only title, album, art and media URI.
 */
internal fun AudioItem.toMediaMetadataCompat(): MediaMetadataCompat {
    val builder = MediaMetadataCompat.Builder()
    builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, this.resourceIdOf())
    builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, this.title)
    builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, this.parentTitle)
    builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, this.coverUrl)
    builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, this.audioUrl)
    builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, this.title)
    builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, this.coverUrl)

    // These four keys are what toAudioIdentifier and dataEquals read; a blank app id here makes
    // the reverse conversions return null.
    builder.putString(METADATA_KEY_APP_ID, this.appIdOf())
    builder.putString(METADATA_KEY_CONTENT_APP_ID, this.contentAppIdOf())
    builder.putString(METADATA_KEY_PARENT_ID, this.parentIdOf())
    // toDirectoryItem later compares the top parent with the parent: parent p1 under top parent p1
    // gives an empty course id, while parent p1 under t1 gives course id t1.
    builder.putString(METADATA_KEY_TOP_PARENT_ID, this.topParentIdOf())

    // Skipped when null, so the key is left out rather than holding a placeholder.
    this.topParentTypeOf()?.let {
        builder.putLong(METADATA_KEY_TOP_PARENT_TYPE, it.toLong())
    }

    // Every item starts as not downloaded; nothing here reads a real download state.
    builder.putLong(
        MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS,
        MediaDescriptionCompat.STATUS_NOT_DOWNLOADED.toLong()
    )

    return builder.build()
}

/**
 * One metadata per item, in the same order; an empty list gives an empty list.
 */
internal fun List<AudioItem>.toMediaMetadataCompatList(): List<MediaMetadataCompat> {
    return this.map { it.toMediaMetadataCompat() }
}

/** The reverse of toMediaMetadataCompat (the page keeps the stored playlist as AudioItems); null without an identifier. */
internal fun MediaMetadataCompat.toPlayListItem(): AudioItem? = toAudioIdentifier()?.let { id ->
    AudioItem(
        id = id,
        title = getString(MediaMetadataCompat.METADATA_KEY_TITLE),
        parentTitle = getString(MediaMetadataCompat.METADATA_KEY_ALBUM),
        coverUrl = getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI),
        audioUrl = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).orEmpty()
    )
}

/**
 * The directory row of the playing audio, as the audio page builds it for a loaded audio (an audio
 * row, resType 2; no course id when the top parent is the parent); null without an identifier.
 */
internal fun MediaMetadataCompat.toDirectoryItem(): DirectoryListItem? = toAudioIdentifier()?.let { id ->
    DirectoryListItem(
        appId = id.appId,
        cUserId = UserShopManager.getCUserId().orEmpty(),
        contentAppId = id.contentAppId.orEmpty(),
        resId = id.resourceId,
        resType = 2,
        title = getString(MediaMetadataCompat.METADATA_KEY_TITLE).orEmpty(),
        courseId = if (id.topParentId == id.parentId) "" else id.topParentId.orEmpty(),
        subCourseId = id.parentId.orEmpty(),
        subCourseImg = "",
        subCourseTitle = "",
        sortNum = "01",
        isElective = false,
        duration = 0L,
        learnProgress = 0,
        finished = false,
        isTranscode = false,
        lock = false,
        unlockCondition = "",
        unLockDate = "",
        unlockMode = 0,
        jumpUrl = "",
        playback = false
    )
}
