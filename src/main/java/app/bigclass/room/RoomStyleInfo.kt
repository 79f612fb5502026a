/*
 * Groups three StyleInfo entries, each with its own default color, and answers queries on the
 * wholeBg entry.
 */
package app.bigclass.room

import android.graphics.Color

data class RoomStyleInfo(
    var wholeBg: StyleInfo = StyleInfo(defaultValue = Color.argb(255, 24, 25, 31)),
    var titleBg: StyleInfo = StyleInfo(defaultValue = Color.argb(255, 40, 42, 51)),
    var videoBg: StyleInfo = StyleInfo(defaultValue = Color.argb(255, 32, 33, 41)),
){
    fun isWholeBgShown():Boolean{
        // Any nonzero type counts as shown; 0 is the default.
        return wholeBg.type != 0
    }

    fun hasWholeBgUrl():Boolean{
        return wholeBg.url.isNotBlank()
    }
}
