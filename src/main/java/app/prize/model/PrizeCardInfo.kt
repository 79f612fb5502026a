/*
 * Holds one prize card's details as Gson reads them from JSON, with each snake_case key mapped to
 * its property by @SerializedName.
 */
package app.prize.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key leaves the empty string, zero or null shown
 * here.
 */
data class PrizeCardInfo(
    @SerializedName("prize_id") val prizeId: String = "",
    @SerializedName("prize_product_list") val prizeProductList: List<PrizeProduct>? = null,
    @SerializedName("prize_condition") val prizeCondition: Int = 0,
    @SerializedName("prize_activity_num") val prizeActivityNum: Int = 0,
    @SerializedName("all_prize_num") val allPrizeNum: Int = 0,
    @SerializedName("count_down") val countDown: Long = 0,
)
