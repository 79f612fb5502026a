/*
 * Builds a prize card title by formatting the custom title and the prize count into a string
 * resource.
 */
package app.galmenix.prize.card

import app.prize.model.PrizeProduct
import ui.getString
import com.valvoza.teacher.ui.dornetra.R

/**
 * 获取抽奖卡奖项标题
 */
fun PrizeProduct.cardTitle(): String {
    return String.format(
        getString(R.string.plive_prize_card_product_title),
        prizeCustomTitle,
        prizeNum
    )
}
