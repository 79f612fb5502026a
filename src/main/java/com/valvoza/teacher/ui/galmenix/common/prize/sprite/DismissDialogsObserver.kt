/*
 * A suspending callback that has the shared PrizeController dismiss its dialogs on each call.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.sprite

internal class DismissDialogsObserver(private val controller: PrizeController) {
    suspend operator fun invoke(cardId: String) {
        controller.dismissDialogs()
    }
}
