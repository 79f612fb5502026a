package com.valvoza.pip.sdk

import android.os.Build
import com.blankj.utilcode.util.ActivityUtils

/** The app's picture-in-picture windows: a player page that sets up closes any one left open. */
object PipManager {
    fun close() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        ActivityUtils.getActivityList().filter { it.isInPictureInPictureMode }.forEach { it.finish() }
    }
}
