/*
 * Holds one student's forbidden flag, user id, nickname and avatar parsed from JSON.
 */
package app.prize.model

import com.google.gson.annotations.SerializedName

/**
 * isForbidden is a var, so it can change after parsing, while the other fields are read-only.
 */
data class StudentItem(
    @SerializedName("is_forbidden") var isForbidden: Int = 0,
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("wx_avatar") val wxAvatar: String = "",
    @SerializedName("wx_nickname") val wxNickname: String = "",
)
