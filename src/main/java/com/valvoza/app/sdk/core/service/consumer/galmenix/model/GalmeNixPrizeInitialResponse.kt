/*
 * Models the room's current prize reply: the running prize's id, name, condition code and
 * countdown. Every field is nullable, so any missing key reads as null.
 */
package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** 直播间当前的抽奖：进行中的抽奖与开奖倒计时（秒） */
class GalmeNixPrizeInitialResponse : ApiResponse<GalmeNixPrizeInitialResponse.Data>() {
    data class Data(
        @SerializedName("prize_id") val prizeId: String? = null,
        @SerializedName("prize_count_down") val prizeCountDown: Long? = null,
        @SerializedName("prize_condition") val prizeCondition: Int? = null,
        @SerializedName("prize_name") val prizeName: String? = null,
    )
}
