package com.valvoza.shop.sdk.media

/** The media module's resources under the names its code uses. */
object MediaResourceIds {
    object drawable {
        val notification_icon = R.drawable.notification_icon
    }
    object string {
        val notification_title = R.string.notification_title
    }
    object mipmap {
        val ic_screen_lock = R.drawable.ic_screen_lock
        val ic_screen_unlock = R.drawable.ic_screen_unlock
    }
}
