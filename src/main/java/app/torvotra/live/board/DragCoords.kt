package app.torvotra.live.board

import com.google.gson.annotations.SerializedName
import java.text.NumberFormat
import java.util.Locale

data class DragCoords(
    @SerializedName("h")
    val height: String = "", @SerializedName("w")
    val width: String = "", @SerializedName("x")
    val left: String = "", @SerializedName("y")
    val top: String = ""
) {

    val heightPercent get() = height.parsePercent()
    val widthPercent get() = width.parsePercent()
    val leftPercent get() = left.parsePercent()
    val topPercent get() = top.parsePercent()

    /**
     * Blank text gives 0.0. Uses the US locale's percent format, e.g. "25%" parses to 0.25,
     * times 100 gives 25.0; unparseable text throws ParseException.
     */
    private fun String.parsePercent() = if (this.isNotBlank()) NumberFormat.getPercentInstance(Locale.US).parse(this).toDouble()*100 else 0.0
    
}
