/*
 * Holds one user's record as parsed by Gson, with each property filled from the JSON key in its
 * @SerializedName rather than from the Kotlin name. Most state flags are Ints, not Booleans, so
 * callers compare numbers; only isShowVideoTool is a real Boolean. Since every parameter has a
 * default, keys missing from the JSON keep these defaults: role starts at 1, and on_board_mode
 * stays null, so an absent key differs from 0.
 */
package com.valvoza.teacher.ui.torvotra.im.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class JsonUserInfo(

    @SerializedName("avatar")
    val avatar: String = "",

    @SerializedName("enter_state")
    val enterState: Int = 0,

    @SerializedName("is_forbid_board")
    val isForbidBoard: Int = 0,

    @SerializedName("is_forbid_camera")
    val isForbidCamera: Int = 0,

    @SerializedName("is_forbid_microphone")
    val isForbidMicrophone: Int = 0,

    @SerializedName("is_forbid_words")
    val isForbidWords: Int = 0,

    @SerializedName("is_online")
    val isOnline: Int = 0,

    @SerializedName("isShowVideoTool")
    val isShowVideoTool: Boolean = false,

    @SerializedName("on_board")
    val onBoard: Int = 0,

    @SerializedName("on_platform")
    val onPlatform: Int = 0,

    @SerializedName("platform_order")
    val platformOrder: Int = 0,

    @SerializedName("real_user_id")
    val realUserId: String = "",

    @SerializedName("role")
    val role: Int = 1,

    @SerializedName("is_assistant")
    val is_assistant: Int = 0,

    @SerializedName("universal_union_id")
    val universalUnionId: String = "",

    @SerializedName("user_id")
    val userId: String = "",

    @SerializedName("user_name")
    val userName: String = "",

    @SerializedName("reward")
    val reward: Int = 0,

    @SerializedName("terminal_type")
    val terminal_type: Int = 0,

    @SerializedName("on_board_mode")
    val on_board_mode : Int? = null
)
