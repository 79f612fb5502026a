/*
 * Turns media metadata into an ExoPlayer MediaItem, and fetches playback URLs from the goods
 * detail API when the metadata carries no media URI. That lookup blocks the calling thread through
 * runBlocking. Any failure during it leaves the metadata unchanged, so conversion carries on with
 * the empty URI. The final URI goes through DownloadApi.resolveUri together with the resource id,
 * and the possibly enriched metadata is attached as the item's tag.
 */
package com.valvoza.app.sdk.audio.service.model

import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.MediaItem
import com.valvoza.app.sdk.audio.extensions.AudioUriUtils
import com.valvoza.app.sdk.audio.model.withMediaUrls
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.app.sdk.core.service.consumer.goods.model.GoodsModels
import com.valvoza.base.tools.exception.ErrorToaster
import com.valvoza.sdk.download.api.DownloadApi
import com.valvoza.sdk.download.api.resolveUri
import kotlinx.coroutines.runBlocking

class DownloadMediaItemConverter : BaseDownloadPopupController() {

    private val api: GoodsApi by lazy { GoodsApi() }

    /**
     * 加载音频详情
     *
     * @param metadata 媒体元数据
     * @return 音频详情模型
     */
    private fun loadAudioDetails(metadata: MediaMetadataCompat): GoodsModels.AudioDetail? {
        // The app id, content app id and resource id come from custom metadata keys, and any
        // missing key is sent as an empty string.
        return runBlocking {
            api.getGoodsDetail(
                metadata.getString("com.valvoza.app.sdk.audio.metadata..APP_ID") ?: "",
                metadata.getString("com.valvoza.app.sdk.audio.metadata..CONTENT_APP_ID") ?: "",
                metadata.getString("com.valvoza.app.sdk.audio.metadata..RESOURCE_ID") ?: "",
                2,
                0,
                0
            ).apply {
                // A null detail is handed to ErrorToaster.throwError. Anything thrown from here is
                // caught in toMediaItem.
                if (this == null) {
                    ErrorToaster.throwError("无法获取音频详情")
                }
            }
        }
    }

    override fun toMediaItem(mediaMetadata: MediaMetadataCompat): MediaItem? {
        // The flag is true only when the parsed media URI string is empty, and only then are URLs
        // fetched. Metadata with a non-empty URI skips the network call.
        val isLocalResource =
            AudioparseUri(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)).toString()
                .isEmpty()
        val readyMetadata = if (isLocalResource) {
            try {
                val fullModel = loadAudioDetails(mediaMetadata)
                mediaMetadata.withMediaUrls(
                    fullModel?.resource?.primaryUrl ?: "",
                    fullModel?.resource?.secondaryUrl ?: ""
                )
            } catch (e: Throwable) {
                mediaMetadata
            }
        } else mediaMetadata
        val mediaItem = MediaItem.Builder()
        // Metadata without a media id yields no item, because the elvis return makes toMediaItem
        // return null.
        mediaItem.setMediaId(readyMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: return null)
        val uri = AudioparseUri(readyMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)).toString()
        // The resource id is read from the original mediaMetadata rather than readyMetadata, and
        // it is passed with the URI to DownloadApi.resolveUri.
        mediaItem.setUri(
            DownloadApi.resolveUri(
                uri,
                mediaMetadata.getString("com.valvoza.app.sdk.audio.metadata..RESOURCE_ID") ?: ""
            )
        )
        // Tagging with readyMetadata lets code holding the MediaItem read back the metadata,
        // including any fetched URLs.
        mediaItem.setTag(readyMetadata)
        return mediaItem.build()
    }
}
