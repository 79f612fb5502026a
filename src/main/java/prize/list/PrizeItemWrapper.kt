package prize.list

import app.prize.model.PrizeItem

/**
 * 奖励列表中的item数据
 */
data class PrizeItemWrapper(
    val prizeItem: PrizeItem,
    val isClickable: Boolean = true,
    var isHighlight: Boolean = true
)
