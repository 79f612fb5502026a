package app.ext2

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.valvoza.base.tools.livedata.LifecycleHandler

fun Context.postDelay(duration: Long = 0L, action: () -> Unit) {
    // The cast throws ClassCastException when this Context is not a FragmentActivity, such as an
    // application context.
    LifecycleHandler(this as FragmentActivity)
        .postDelayed({
            action()
        }, duration)
}

fun Context.post(action: () -> Unit) {
    LifecycleHandler(this as FragmentActivity)
        .post {
            action()
        }
}

fun FragmentActivity.post(action: () -> Unit) {
    LifecycleHandler(this)
        .post {
            action()
        }
}

/**
 * After the cast, this is a FragmentActivity, so finish() closes that activity.
 */
fun Context.finishDelay(duration: Long = 1) {
    LifecycleHandler(this as FragmentActivity)
        .postDelayed({
            finish()
        }, duration)
}

fun FragmentActivity.finishDelay(duration: Long = 1) {
    LifecycleHandler(this)
        .postDelayed({
            finish()
        }, duration)
}

fun FragmentActivity.postDelay(duration: Long = 0L, action: () -> Unit) {
    LifecycleHandler(this)
        .postDelayed({
            action()
        }, duration)
}


/**
 * This resolves to Context.post, so it casts and throws for an Activity that is not a
 * FragmentActivity.
 */
fun Activity.postIdelHandler(action: () -> Unit) {
    post(action)
}

fun FragmentActivity.runDelayed(duration: Long, action: () -> Unit) = postDelay(duration, action)
