/*
 * Groups three background styles, each with a fully opaque default color, and tells whether the
 * whole background is visible or has an image url.
 */
package app.bigclass.room2

import android.graphics.Color

data class RoomStyleInfo(
    var wholeBg: StyleInfo = StyleInfo(defaultValue = Color.argb(255, 0x18, 0x19, 0x1F)),
    var titleBg: StyleInfo = StyleInfo(defaultValue = Color.argb(255, 0x28, 0x2A, 0x33)),
    var videoBg: StyleInfo = StyleInfo(defaultValue = Color.argb(255, 0x20, 0x21, 0x29))
) {
    fun isWholeBgVisible(): Boolean {
        return wholeBg.alpha != 0
    }

    fun hasWholeBgUrl(): Boolean {
        return wholeBg.url.isNotBlank()
    }
}
