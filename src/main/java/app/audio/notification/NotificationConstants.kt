package app.audio.notification

import com.valvoza.shop.sdk.media.R
import i.i.a.q.k.h_2

object NotificationConstants {
    const val NOTIFICATION_ID = 45881
    const val NOW_PLAYING_ACTION = "com.valvoza.shop.sdk.audio.NOW_PLAYING"

    const val ART_CACHE_FLAG = "r"

    const val ICON_SIZE = 144

    /**
     * Built once when the object initializes and shared by every read of artRequestOptions.
     */
    private val ART_REQUEST_OPTIONS: i.i.a.u.h_2 = i.i.a.u.h_2()
        .y(R.mipmap.media_sdk_default_art)
        .q(h_2.d)

    val artRequestOptions: i.i.a.u.h_2 get() = ART_REQUEST_OPTIONS
}
