/*
 * Sets FLAG_SECURE on the activity window, keeping its content out of screenshots, then adds the
 * screen projection monitor.
 */
package com.valvoza.student.ui.video

import android.view.WindowManager

internal class SecureWindowAction(
    private val activity: VideoPlayActivity
) : () -> Unit {
    override fun invoke() {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        activity.addScreenProjectionMonitor()
    }
}
