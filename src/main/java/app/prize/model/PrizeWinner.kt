/*
 * Holds one winner's user id, nickname, avatar and prize name as read from JSON.
 */
package app.prize.model

import com.google.gson.annotations.SerializedName

/**
 * Only userId is non-null, and it defaults to an empty string.
 */
data class PrizeWinner(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("wx_nickname") val wxNickname: String? = null,
    @SerializedName("wx_avatar") val wxAvatar: String? = null,
    @SerializedName("prize_name") val prizeName: String? = null,
)
