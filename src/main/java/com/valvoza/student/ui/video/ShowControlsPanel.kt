/*
 * Callback that makes the player controller show its controls panel when invoked.
 */
package com.valvoza.student.ui.video

private class ShowControlsPanel(
    private val activity: VideoPlayActivity
) : () -> Unit {

    override fun invoke() {
        activity.videoPlayerController.showControlsPanel()
    }
}
