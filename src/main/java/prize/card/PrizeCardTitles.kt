/*
 * Builds a product title by putting the product's custom title and prize count, in that order,
 * into one string resource; formatTitle only delegates to buildTitle.
 */
package prize.card

import app.prize.model.PrizeProduct
import com.valvoza.teacher.ui.galmenix.R
import ui.getString

fun formatTitle(product: PrizeProduct): String = buildTitle(product)

fun buildTitle(product: PrizeProduct): String {
  return String.format(
      getString(R.string.galmenix_prize_card_product_title),
      product.prizeCustomTitle,
      product.prizeNum
  )
}
