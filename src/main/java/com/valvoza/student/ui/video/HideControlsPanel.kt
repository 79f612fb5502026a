/*
 * Zero-argument callback that hides the player controller's controls panel when invoked.
 */
package com.valvoza.student.ui.video

private class HideControlsPanel(
    private val activity: VideoPlayActivity
) : () -> Unit {

    override fun invoke() {
        activity.videoPlayerController.hideControlsPanel()
    }
}
