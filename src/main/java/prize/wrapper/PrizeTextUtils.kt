/*
 * Text helpers for prizes: a display name for a product and a label for a numeric status code.
 */
package prize.wrapper

import app.prize.model.PrizeProduct
import com.valvoza.teacher.ui.dornetra.R
import ui.getString

fun PrizeProduct.productName(): String? {
    // 类型 5 且积分大于 0 时，以积分数作为名称
    if (prizeType == 5 && points > 0) {
        return String.format(getString(R.string.plive_prize_product_title_points), points)
    }
    return title
}

/**
 * Statuses 1, 2 and 3 map to fixed labels; any other value, including 0, gives "-".
 */
fun statusLabel(status: Int): String {
    return when (status) {
        1 -> {
            "预约"
        }
        2 -> {
            "在线"
        }
        3 -> {
            "评论"
        }
        else -> "-"
    }
}
