/*
 * Models a red packet's claim records. recordList holds one Record per claim, with the claimer's
 * profile, time, amount and best-luck flag, and sendInfo describes the packet as sent.
 */
package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 红包领取记录：发出的红包与每个人领到的金额（分）
 */
class GalmeNixRedpackRevListResponse : ApiResponse<GalmeNixRedpackRevListResponse.RecordData>() {
    data class RecordData(
        @SerializedName("record_list") val recordList: List<Record>? = null,
        @SerializedName("send_info") val sendInfo: SendInfo? = null,
    )

    /**
     * money and isOptimumLuck are nullable, so a record that lacks them gives null rather than 0
     * or false.
     */
    data class Record(
        @SerializedName("user_id") val userId: String? = null,
        @SerializedName("wx_avatar") val wxAvatar: String? = null,
        @SerializedName("wx_nickname") val wxNickname: String? = null,
        @SerializedName("created_at") val createdAt: String? = null,
        @SerializedName("money") val money: Int? = null,
        @SerializedName("is_optimum_luck") val isOptimumLuck: Boolean? = null,
    )

    /**
     * All three are nullable Ints. A reply without send_info leaves sendInfo null, and a partial
     * one leaves the missing counts null.
     */
    data class SendInfo(
        @SerializedName("receive_type") val receiveType: Int? = null,
        @SerializedName("num") val num: Int? = null,
        @SerializedName("after_deduction_money") val afterDeductionMoney: Int? = null,
    )
}
