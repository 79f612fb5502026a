/*
 * Supplies a fresh PrizeCardDialogController on each call, for use as a no-argument factory
 * function.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.sprite

import com.valvoza.teacher.ui.galmenix.common.prize.card.PrizeCardDialogController

internal class CardDialogFactory(): () -> PrizeCardDialogController {
    override fun invoke(): PrizeCardDialogController = PrizeCardDialogController()
}
