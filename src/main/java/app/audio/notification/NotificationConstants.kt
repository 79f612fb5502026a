/*
 * Shared values for the playback notification, plus the Glide request options used to load its
 * artwork.
 */
package app.audio.notification

import com.valvoza.shop.sdk.media.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object NotificationConstants {
    const val NOTIFICATION_ID = 45881
    const val NOW_PLAYING_ACTION = "com.valvoza.shop.sdk.audio.NOW_PLAYING"

    const val ART_CACHE_FLAG = "r"

    const val ICON_SIZE = 144

    /**
     * Built once and shared: the placeholder shows until the art loads, and RESOURCE caches the
     * decoded result on disk.
     */
    private val ART_REQUEST_OPTIONS: RequestOptions = RequestOptions()
        .placeholder(R.mipmap.media_sdk_default_art)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    val artRequestOptions: RequestOptions get() = ART_REQUEST_OPTIONS
}
