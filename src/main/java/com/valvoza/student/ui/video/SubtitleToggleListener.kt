/*
 * Attaches the player's subtitle manager to the activity when subtitles are enabled, and detaches
 * it when they are disabled.
 */
package com.valvoza.student.ui.video

internal class SubtitleToggleListener(
    private val activity: VideoPlayActivity
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        onSubtitleToggled(enabled)
    }

    private fun onSubtitleToggled(enabled: Boolean) {
        val ctrl = activity.videoPlayerController
        if (enabled) {
            ctrl.getSubtitleManager().attach(activity)
        } else {
            ctrl.getSubtitleManager().detach(activity)
        }
    }
}
