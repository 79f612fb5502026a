/*
 * Holds a single reward record as the payload of an ApiResponse; Gson maps each snake_case JSON
 * key to a nullable field of Data, so any key the server omits leaves that field null rather than
 * failing the parse.
 */
package app.prize.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 获奖记录响应
 */
class RewardRecordResponse : ApiResponse<RewardRecordResponse.Data>() {
    /**
     * Money, afterDeductionMoney and num are plain Ints and createdAt stays an unparsed String, so
     * any conversion is left to callers; unlike isJoin in PrizeInfo, isReceived defaults to null,
     * so treat null as unknown.
     */
    data class Data(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("resource_id")
        val resourceId: String? = null,
        @SerializedName("resource_type")
        val resourceType: String? = null,
        @SerializedName("r_type")
        val rType: Int? = null,
        @SerializedName("state")
        val state: Int? = null,
        @SerializedName("money")
        val money: Int? = null,
        @SerializedName("after_deduction_money")
        val afterDeductionMoney: Int? = null,
        @SerializedName("num")
        val num: Int? = null,
        @SerializedName("describe_msg")
        val describeMsg: String? = null,
        @SerializedName("created_at")
        val createdAt: String? = null,
        @SerializedName("wx_nickname")
        val wxNickname: String? = null,
        @SerializedName("wx_avatar")
        val wxAvatar: String? = null,
        @SerializedName("receive_number")
        val receiveNumber: String? = null,
        @SerializedName("order_id")
        val orderId: String? = null,
        @SerializedName("is_received")
        val isReceived: Boolean? = null
    )
}
