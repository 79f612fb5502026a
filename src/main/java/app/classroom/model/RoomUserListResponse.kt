/*
 * Models the room user list reply, whose payload is a JSON array. ApiResponse's type argument is
 * List<Data>, so each array element becomes one Data holding its own user record.
 */
package app.classroom.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 房间用户列表返回数据
 */
class RoomUserListResponse : ApiResponse<List<RoomUserListResponse.Data>>() {
    /**
     * Each flag and state is an Int that reads 0 when its key is absent, and the three ids stay
     * separate strings. Kotlin names are camelCase while the keys remain snake_case.
     */
    data class Data(
        @SerializedName("avatar")                val avatar: String = "",
        @SerializedName("enter_state")           val enterState: Int = 0,
        @SerializedName("is_forbid_board")       val isForbidBoard: Int = 0,
        @SerializedName("is_forbid_camera")      val isForbidCamera: Int = 0,
        @SerializedName("is_forbid_microphone")  val isForbidMicrophone: Int = 0,
        @SerializedName("is_forbid_words")       val isForbidWords: Int = 0,
        @SerializedName("is_online")             val isOnline: Int = 0,
        @SerializedName("on_board")              val onBoard: Int = 0,
        @SerializedName("on_platform")           val onPlatform: Int = 0,
        @SerializedName("platform_order")        val platformOrder: Int = 0,
        @SerializedName("real_user_id")          val realUserId: String = "",
        @SerializedName("universal_union_id")    val universalUnionId: String = "",
        @SerializedName("user_id")               val userId: String = "",
        @SerializedName("user_name")             val userName: String = ""
    )
}
