/*
 * Holds the payload of a prize-status response: Gson fills Data from snake_case JSON keys, and
 * ApiResponse carries it as its typed data.
 */
package app.prize.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 奖品信息响应
 */
class PrizeInfo : ApiResponse<PrizeInfo.Data>() {
    /**
     * Every parameter has a default, so a key missing from the JSON keeps it: isJoin becomes false
     * and the others null, while an explicit JSON null still gives null.
     */
    data class Data(
        @SerializedName("current_prize_id")
        val currentPrizeId: String? = null,
        @SerializedName("current_prize_start_at")
        val currentPrizeStartAt: String? = null,
        @SerializedName("current_prize_count_down")
        val currentPrizeCountDown: Long? = null,
        @SerializedName("current_prize_condition")
        val currentPrizeCondition: Int? = null,
        @SerializedName("prize_patten")
        val prizePatten: String? = null,
        @SerializedName("current_prize_name")
        val currentPrizeName: String? = null,
        @SerializedName("self_user_id")
        val selfUserId: String? = null,
        @SerializedName("is_join")
        val isJoin: Boolean? = false
    )
}
