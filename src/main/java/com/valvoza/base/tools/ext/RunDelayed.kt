package com.valvoza.base.tools.ext

import android.app.Activity
import android.os.Handler
import android.os.Looper

/** Runs action on the main thread after delayMillis, unless the activity is finishing by then. */
fun runDelayed(activity: Activity, delayMillis: Long, action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({ if (!activity.isFinishing) action() }, delayMillis)
}
