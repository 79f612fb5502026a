/*
 * A pen color's display name and ARGB int, opaque white by default.
 */
package app.board.pen

import android.graphics.Color

data class PenColor(var penColorName: String = "", var penColorValue: Int = Color.parseColor("#FFFFFFFF"))
