/*
 * Invoked as a callback, this sets the activity's full-screen playlist dialog reference to null.
 */
package com.valvoza.student.ui.video

private class ClearFullScreenPlayList(
    private val activity: VideoPlayActivity
) : () -> Unit {

    override fun invoke() {
        activity.fullScreenPlayListDialog = null
    }
}
