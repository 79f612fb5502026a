/*
 * Callback that finishes the video play activity when invoked.
 */
package com.valvoza.student.ui.video

internal class FinishActivityAction(
    private val activity: VideoPlayActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
