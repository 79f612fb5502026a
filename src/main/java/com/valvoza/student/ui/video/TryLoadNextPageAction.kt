/*
 * Asks DirectListManager to try loading the next page for the captured item id.
 */
package com.valvoza.student.ui.video

import com.valvoza.app.sdk.playsource.DirectListManager

internal class TryLoadNextPageAction(
    private val itemId: String
) : () -> Unit {
    override fun invoke() {
        DirectListManager.tryLoadNextPage(itemId)
    }
}
