/*
 * Maps the JSON keys h, w, x and y onto string fields. Each field is also exposed as a number by
 * removing a percent sign and parsing the rest.
 */
package app.bigclass.switchmap.video

import com.google.gson.annotations.SerializedName

data class DragCoords(
    @SerializedName("h")
    val height: String = "",
    @SerializedName("w")
    val width: String = "",
    @SerializedName("x")
    val left: String = "",
    @SerializedName("y")
    val top: String = ""
) {
    /**
     * Each getter parses its string again on every read, and nothing is cached.
     */
    val heightPercent: Double
        get() = parsePercent(height)

    val leftPercent: Double
        get() = parsePercent(left)

    val topPercent: Double
        get() = parsePercent(top)

    val widthPercent: Double
        get() = parsePercent(width)

    /**
     * "25%" parses to 25.0; blank or unreadable input gives 0.0. Parsing does not depend on the
     * device locale.
     */
    private fun parsePercent(value: String): Double =
        if (!value.isBlank()) {
            // The string is trimmed both before and after the sign is removed, so " 25 %" also
            // parses to 25.0.
            value.trim().removeSuffix("%").trim().toDoubleOrNull() ?: 0.0
        } else {
            0.0
        }
}
