/*
 * Holds one meeting invite read by Gson from snake_case JSON keys; each field defaults to an empty
 * string or zero.
 */
package com.valvoza.teacher.ui.galmenix.meeting.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InviteInfo(
    @SerializedName("from_user_id")
    val fromUserId: String = "",
    @SerializedName("from_user_name")
    val fromUserName: String = "",
    @SerializedName("from_user_avatar")
    var fromUserAvatar: String = "",
    @SerializedName("applied_at")
    var appliedAt: String = "",
    @SerializedName("connect_mode") //连麦类型
    var connectMode: Int = 0,
    @SerializedName("timeout") //连麦倒计时
    var timeout: Int = 0
)
