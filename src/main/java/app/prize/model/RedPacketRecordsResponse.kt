/*
 * Describes the JSON body of a red packet records response for Gson: the shared ApiResponse
 * wrapper carries a Data payload, which pairs one SendInfo for the sent packet with a list of
 * Record entries, one per receipt. Every property is nullable with a null default, so any key
 * absent from the JSON leaves its property null and callers must null-check before use.
 */
package app.prize.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class RedPacketRecordsResponse : ApiResponse<RedPacketRecordsResponse.Data>() {
    
    /**
     * Both parts are optional; an absent record_list yields null rather than an empty list, so
     * callers should treat null and empty alike.
     */
    data class Data(
        @SerializedName("send_info")
        val sendInfo: SendInfo? = null,
        @SerializedName("record_list")
        val recordList: List<Record>? = null
    )
    
    /**
     * Keys map one-to-one through SerializedName; renaming a Kotlin property is harmless, but
     * changing a key string stops that field from being filled.
     */
    data class SendInfo(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("app_id")
        val appId: String? = null,
        @SerializedName("order_id")
        val orderId: String? = null,
        @SerializedName("user_id")
        val userId: String? = null,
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
        @SerializedName("refund_money")
        val refundMoney: Int? = null,
        @SerializedName("refund_time")
        val refundTime: String? = null,
        @SerializedName("wx_nickname")
        val wxNickname: String? = null,
        @SerializedName("wx_avatar")
        val wxAvatar: String? = null
    )
    
    /**
     * Here resource_type is read as a String, whereas SendInfo reads it as an Int, so values from
     * the two cannot be compared without conversion.
     */
    data class Record(
        @SerializedName("user_id")
        val userId: String? = null,
        @SerializedName("wx_nickname")
        val wxNickname: String? = null,
        @SerializedName("wx_avatar")
        val wxAvatar: String? = null,
        @SerializedName("created_at")
        val createdAt: String? = null,
        @SerializedName("money")
        val money: Int? = null,
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("order_id")
        val orderId: String? = null,
        @SerializedName("resource_id")
        val resourceId: String? = null,
        @SerializedName("resource_type")
        val resourceType: String? = null,
        @SerializedName("send_user_id")
        val sendUserId: String? = null,
        @SerializedName("describe_msg")
        val describeMsg: String? = null,
        @SerializedName("is_optimum_luck")
        val isOptimumLuck: Boolean? = null
    )
}
