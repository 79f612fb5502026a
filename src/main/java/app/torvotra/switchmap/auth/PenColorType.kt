/*
 * Pen color entry: a display name plus a color int, defaulting to white.
 */
package app.torvotra.switchmap.auth

import android.graphics.Color

data class PenColorType(
    var penColorName: String = "",
    var penColorValue: Int = Color.parseColor("#FFFFFFFF"),
)
