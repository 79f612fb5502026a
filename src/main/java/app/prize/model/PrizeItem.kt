/*
 * Describes one prize entry parsed from JSON, with its status, draw time, condition and an
 * optional product list.
 */
package app.prize.model

import com.google.gson.annotations.SerializedName

/**
 * Missing keys keep these defaults, and prizeProductList stays null rather than empty.
 */
data class PrizeItem(
    @SerializedName("prize_id") val prizeId: String = "",
    @SerializedName("prize_name") val prizeName: String = "",
    @SerializedName("prize_status") val prizeStatus: Int = 0,
    @SerializedName("draw_time") val drawTime: String = "",
    @SerializedName("prize_condition") val prizeCondition: Int = 0,
    @SerializedName("prize_product_list") val prizeProductList: List<PrizeProduct>? = null,
)
