/*
 * Shows a short mobile-data usage toast on the main thread, but only when the connection is
 * cellular and the activity is still alive.
 */
package com.valvoza.student.ui.video

import android.widget.Toast
import com.valvoza.base.tools.coroutine.withMain
import com.valvoza.base.tools.ext.isAlive

internal suspend fun VideoPlayActivity.showMobileDataTip(isCellular: Boolean) {
    if (isCellular && isAlive) {
        withMain {
            makeMobileDataToast()
        }
    }
}

/**
 * Returns the toast after show() so callers can still hold it.
 */
private fun VideoPlayActivity.makeMobileDataToast(): Toast {
    val message = getString(R.string.video_mobile_use_tip)
    return Toast.makeText(this, message, Toast.LENGTH_SHORT).apply {
        show()
    }
}
