/*
 * Maps a room's user lists from JSON as the Data payload of the generic app.shop.net ApiResponse.
 */
package app.classroom.model

import app.shop.net.ApiResponse
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class RoomUserList: ApiResponse<RoomUserList.Data>() {
    /**
     * user_data stays a raw JsonObject and on_board_detail a raw JsonElement that may be null,
     * while every id list holds plain strings.
     */
    data class Data(
        @SerializedName("user_data")
        val user_data: JsonObject,
        @SerializedName("online_user_ids")
        val online_user_ids: List<String>,
        @SerializedName("board_user_ids")
        val board_user_ids: List<String>,
        @SerializedName("on_board_detail")
        val on_board_detail: JsonElement? = null,
        @SerializedName("platform_user_ids")
        val platform_user_ids: List<String>,
        @SerializedName("online_teacher_ids")
        val online_teacher_ids: List<String>
    )
}
