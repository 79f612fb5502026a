/*
 * Zero-argument callback that asks the player controller to show its controls panel.
 */
package com.valvoza.student.ui.video

private class ShowControls(
    private val activity: VideoPlayActivity
) : () -> Unit {

    override fun invoke() {
        activity.videoPlayerController.showControlsPanel()
    }
}
