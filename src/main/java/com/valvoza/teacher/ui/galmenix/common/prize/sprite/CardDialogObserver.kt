/*
 * A suspending callback that shows the controller's card dialog for a card id.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.sprite

internal class CardDialogObserver(private val controller: PrizeController) {
    suspend operator fun invoke(cardId: String) {
        controller.showCardDialog()
    }
}
