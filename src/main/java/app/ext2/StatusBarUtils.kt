package app.ext2

import android.app.Activity
import com.blankj.utilcode.util.BarUtils

object StatusBarUtils {
    /** The page draws under a transparent status bar. */
    fun setup(activity: Activity) {
        BarUtils.transparentStatusBar(activity)
    }
}
