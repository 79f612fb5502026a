package com.valvoza.base.tools.systemui

import android.app.Activity
import com.blankj.utilcode.util.BarUtils

object SystemUiHelper {
    /** True: the page draws under a transparent status bar. */
    fun setTransparent(activity: Activity, transparent: Boolean) {
        if (transparent) BarUtils.transparentStatusBar(activity)
    }

    fun setRequestedOrientation(activity: Activity, orientation: Int) {
        activity.requestedOrientation = orientation
    }
}
