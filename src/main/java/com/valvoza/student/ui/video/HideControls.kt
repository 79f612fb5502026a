/*
 * Callback that tells the player controller to hide its controls panel.
 */
package com.valvoza.student.ui.video

private class HideControls(
    private val activity: VideoPlayActivity
) : () -> Unit {

    override fun invoke() {
        activity.videoPlayerController.hideControlsPanel()
    }
}
