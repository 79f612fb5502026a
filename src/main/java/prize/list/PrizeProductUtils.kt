/*
 * Derives display text for prize products and for prize status codes.
 */
package prize.list

import app.prize.model.PrizeProduct
import com.valvoza.teacher.ui.galmenix.R
import ui.getString

fun PrizeProduct.productName(): String? {
  // type 5: points prize, titled by its positive points amount
  return if (prizeType == 5) {
    // A points value that is null, zero or negative falls back to title, so points 0 returns
    // title.
    points?.takeIf { number -> number > 0 }?.let { number ->
        String.format(getString(R.string.galmenix_prize_product_title_points), number)
    } ?: title
  } else {
    title
  }
}

/**
 * Only codes 1 to 3 have labels; any other value, 0 included, gives "-".
 */
fun getStatusLabel(status: Int): String = when (status) {
  1 -> "预约"
  2 -> "在线"
  3 -> "评论"
  else -> "-"
}
