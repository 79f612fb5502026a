/*
 * Gson-mapped board record whose drag_data JSON text is parsed on demand into DragCoords, with
 * blank text read as an empty object.
 */
package app.torvotra.live.board

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import app.json.createGson

data class BoardDetail(@SerializedName("drag_data") val dragData: String = "", @SerializedName("on_board_mode") val onBoardMode: String = "") {
    var remark = ""
    fun parseDragCoords(): DragCoords = createGson(true).fromJson(dragData.ifBlank { "{}" }, object : TypeToken<DragCoords>() {}.type)

}
