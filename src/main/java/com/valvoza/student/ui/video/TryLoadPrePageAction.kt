/*
 * Asks DirectListManager to try loading the previous page for the captured item id.
 */
package com.valvoza.student.ui.video

import com.valvoza.app.sdk.playsource.DirectListManager

internal class TryLoadPrePageAction(
    private val itemId: String
) : () -> Unit {
    override fun invoke() {
        DirectListManager.tryLoadPrePage(itemId)
    }
}
