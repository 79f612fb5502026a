/*
 * Wraps PrizeWinner entries from the prize model. total defaults to 0 but list to null, so an
 * empty page may arrive as a null list.
 */
package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import app.prize.model.PrizeWinner
import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** 中奖名单的一页：总人数与本页中奖者 */
class GalmeNixWinnerResponse : ApiResponse<GalmeNixWinnerResponse.Data>() {
    data class Data(
        @SerializedName("total") val total: Int = 0,
        @SerializedName("list") val list: List<PrizeWinner>? = null,
    )
}
