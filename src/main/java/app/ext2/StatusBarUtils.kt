package app.ext2

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.BarUtils

object StatusBarUtils {
    /** The page draws under a transparent status bar. */
    fun setup(activity: Activity) {
        BarUtils.transparentStatusBar(activity)
    }
}

fun Activity.setStatusBar() = StatusBarUtils.setup(this)

/** The view moves below the status bar the page draws under. */
fun fitStatusBar(view: View) =
    view.setPadding(view.paddingLeft, view.paddingTop + BarUtils.getStatusBarHeight(), view.paddingRight, view.paddingBottom)
