/*
 * Turns one shop column item into a MediaMetadataCompat. Standard keys come from the item's own
 * fields. The content, parent and top-parent ids arrive as arguments and are written through the
 * Builder extension properties from app.audio.metadata.
 */
package app.audio.convert

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import app.audio.metadata.appId
import app.audio.metadata.contentAppId
import app.audio.metadata.parentId
import app.audio.metadata.topParentId
import app.audio.metadata.topParentType
import com.valvoza.shop.sdk.core.service.shopdetail.ColumnResponse

fun ColumnResponse.ColumnDetail.Item.toMediaMetadataCompat(
    contentAppId: String?,
    parentId: String?,
    topParentId: String?,
    topParentType: Int?
): MediaMetadataCompat = MediaMetadataCompat.Builder().apply {
    val item = this@toMediaMetadataCompat
    // File meta fields
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.resourceId)
    putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title)
    putString(MediaMetadataCompat.METADATA_KEY_ALBUM, item.column.title)
    putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, item.imgUrl)
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, item.audioUrl)
    // The title and the image URL each fill both the plain key and the display key, so readers of
    // either key get the same value.
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, item.title)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, item.imgUrl)

    // Custom meta fields
    this.appId = item.appId
    this.contentAppId = contentAppId
    this.parentId = parentId
    this.topParentId = topParentId
    // This check keeps the top-parent-type key absent when no type is given; the Builder setter
    // skips null as well.
    if (topParentType != null) this.topParentType = topParentType

    // Every converted item is marked not downloaded; nothing here looks at local files.
    putLong(
        MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS,
        MediaDescriptionCompat.STATUS_NOT_DOWNLOADED
    )
}.build()
