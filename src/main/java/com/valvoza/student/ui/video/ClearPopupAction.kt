/*
 * Callback that clears the activity's popupView reference when invoked.
 */
package com.valvoza.student.ui.video

internal class ClearPopupAction(
    private val activity: VideoPlayActivity
) : () -> Unit {
    override fun invoke() {
        activity.popupView = null
    }
}
