/*
 * A suspending callback that asks the PrizeController to show its drawing dialog on each call.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.sprite

internal class DrawingDialogObserver(private val controller: PrizeController) {
    suspend operator fun invoke(cardId: String) {
        controller.showDrawingDialog()
    }
}
