package com.valvoza.teacher.ui.galmenix.common.screen

import android.app.Activity
import android.content.res.Resources

object ScreenUtils {
    /** Height of the status bar in px, 0 when the platform names none. */
    fun getStatusBarHeight(activity: Activity?): Int {
        val res = activity?.resources ?: Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Height of the activity's window (the screen without one) in px, less [statusBarHeight]. */
    fun getScreenHeight(activity: Activity?, statusBarHeight: Int): Float {
        val window = activity?.window?.decorView?.height ?: 0
        val height = if (window > 0) window else (activity?.resources ?: Resources.getSystem()).displayMetrics.heightPixels
        return (height - statusBarHeight).toFloat()
    }
}
