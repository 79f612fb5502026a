/*
 * Holds board data read from JSON and turns its drag_data string into DragCoords with Gson.
 */
package app.bigclass.switchmap.video

import com.google.gson.annotations.SerializedName
import app.json.createGson

data class BoardDetail(
    @SerializedName("drag_data")
    val dragData: String = "",
    @SerializedName("on_board_mode")
    val onBoardMode: String = ""
) {
    var status: String = ""

    fun parseDragCoords(): DragCoords {
        // A blank dragData is replaced with "{}", so Gson reads an empty object rather than blank
        // text.
        return createGson(true).fromJson(dragData.ifBlank { "{}" }, BoardDetailTypeToken().type)
    }
}
