package app.util.ext

import android.app.Activity
import android.os.Looper

/** Runs [block] once the main thread is idle. */
fun postIdleHandler(activity: Activity, block: () -> Unit) = Looper.getMainLooper().queue.addIdleHandler {
    if (!activity.isFinishing) block()
    false
}
