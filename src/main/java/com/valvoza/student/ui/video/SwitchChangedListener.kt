/*
 * Stores the cast switch state in castScreenActive, then calls updateCastScreenState, so that call
 * runs after the new flag is set.
 */
package com.valvoza.student.ui.video

internal class SwitchChangedListener(
    private val activity: VideoPlayActivity
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        onSwitchChanged(enabled)
    }

    private fun onSwitchChanged(enabled: Boolean) {
        activity.castScreenActive = enabled
        activity.updateCastScreenState()
    }
}
