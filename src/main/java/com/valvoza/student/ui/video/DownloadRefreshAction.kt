/*
 * Refreshes the activity's download controller, skipping the call while it is null.
 */
package com.valvoza.student.ui.video

internal class DownloadRefreshAction(
    private val activity: VideoPlayActivity
) : () -> Unit {
    override fun invoke() {
        activity.downloadController?.refresh()
    }
}
