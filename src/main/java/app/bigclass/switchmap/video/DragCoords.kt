package app.bigclass.switchmap.video

import com.google.gson.annotations.SerializedName
import java.text.NumberFormat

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
    val heightPercent: Double
        get() = parsePercent(height)

    val leftPercent: Double
        get() = parsePercent(left)

    val topPercent: Double
        get() = parsePercent(top)

    val widthPercent: Double
        get() = parsePercent(width)

    /**
     * "25%" parses to 0.25 and is scaled to 25.0; blank input gives 0.0. Parsing uses the default
     * locale's percent format.
     */
    private fun parsePercent(value: String): Double =
        if (!value.isBlank()) {
            NumberFormat.getPercentInstance()
                .parse(value)
                .toDouble() * 100
        } else {
            0.0
        }
}
