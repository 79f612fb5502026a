/*
 * Invoked as a callback, this sets the activity's playListDialog reference to null.
 */
package com.valvoza.student.ui.video

private class ClearPlayList(
    private val activity: VideoPlayActivity
) : () -> Unit {

    override fun invoke() {
        activity.playListDialog = null
    }
}
