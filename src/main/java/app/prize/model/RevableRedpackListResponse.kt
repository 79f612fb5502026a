/*
 * Types the claimable red packet reply as an ApiResponse whose payload is a JSON array, so each
 * array element becomes one RevableRedpackInfo and the list keeps the server's order.
 */
package app.prize.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 可领取红包列表响应
 */
class RevableRedpackListResponse : ApiResponse<List<RevableRedpackListResponse.RevableRedpackInfo>>() {

    /**
     * Every field is nullable with a null default, so callers must handle absent values. The coded
     * fields stay raw Ints, and resourceType is an Int here while OrderDetailResponse reads
     * resource_type as a String.
     */
    data class RevableRedpackInfo(
        @SerializedName("id")
        val id: String? = null,

        @SerializedName("resource_id")
        val resourceId: String? = null,

        @SerializedName("resource_type")
        val resourceType: Int? = null,

        @SerializedName("r_type")
        val rType: Int? = null,

        @SerializedName("state")
        val state: Int? = null,

        @SerializedName("receive_type")
        val receiveType: Int? = null,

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
        val wxAvatar: String? = null
    )
}
