/*
 * Supplies a fresh PrizeDrawingDialogController on each call, for use as a no-argument factory
 * function.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.sprite

import com.valvoza.teacher.ui.galmenix.common.prize.card.PrizeDrawingDialogController

internal class DrawingDialogFactory(): () -> PrizeDrawingDialogController {
    override fun invoke(): PrizeDrawingDialogController = PrizeDrawingDialogController()
}
