/*
 * Pairs a PrizeItem with clickable and highlight flags; only the highlight flag can change after
 * the wrapper is created.
 */
package prize.wrapper

import app.prize.model.PrizeItem

data class PrizeItemWrapper(
    val prizeItem: PrizeItem,
    val isClickable: Boolean = true,
    var isHighlight: Boolean = true
)
