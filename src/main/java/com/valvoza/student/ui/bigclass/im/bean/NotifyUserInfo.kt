/*
 * Models a Gson-parsed notification about one user's state: a nested Item carrying that user's
 * profile and classroom flags, plus stateType and flag. updateAvatarFromUserList changes that Item
 * in place, so anything holding the same Item sees the new avatar.
 */
package com.valvoza.student.ui.bigclass.im.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.valvoza.student.ui.bigclass.model.UserInfo

@Keep
data class NotifyUserInfo(
    @SerializedName("userInfo")
    var userInfo: Item = Item(),
    @SerializedName("stateType")
    var stateType: String = "",
    @SerializedName("flag")
    var flag: Int = 1
) {
    /**
     * Every field has a default, so a fresh Item has empty strings, zero flags and terminal_type
     * 3.
     */
    @Keep
    data class Item(
        @SerializedName("avatar")
        var avatar: String = "",
        @SerializedName("is_forbid_camera")
        var isForbidCamera: Int = 0,
        @SerializedName("is_forbid_board")
        var isForbidBoard: Int = 0,
        @SerializedName("is_forbid_microphone")
        var isForbidMicrophone: Int = 0,
        @SerializedName("is_online")
        var isOnline: Int = 0,
        @SerializedName("is_hidden_video")
        var is_hidden_video: Int = 0,
        @SerializedName("lesson_state")
        var lessonState: Int = 0,
        @SerializedName("on_board")
        var onBoard: Int = 0,
        @SerializedName("real_user_id")
        var realUserId: String = "",
        @SerializedName("role")
        var role: Int = 0,
        @SerializedName("SDKAPPID")
        var sDKAPPID: Int = 0,
        @SerializedName("sign")
        var sign: String = "",
        @SerializedName("universal_union_id")
        var universalUnionId: String = "",
        @SerializedName("user_id")
        var userId: String = "",
        @SerializedName("user_name")
        var userName: String = "",
        @SerializedName("on_platform")
        var on_platform: Int = 0,
        @SerializedName("reward")
        var reward: Int = 0,
        @SerializedName("terminal_type")
        var terminal_type: Int = 3
    )

    /**
     * 当头像为空才进行替换
     */
    fun updateAvatarFromUserList(info: UserInfo) {
        /**
         * isBlank also treats a whitespace-only avatar as empty, so avatar " " with userId "7" and
         * info.userId "7" is replaced, while a set avatar or another user's entry leaves it
         * unchanged.
         */
        if (userInfo.avatar.isBlank() && userInfo.userId == info.userId) {
            userInfo.avatar = info.avatar
        }
    }
}
