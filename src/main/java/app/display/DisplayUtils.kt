/*
 * Tells whether an activity's window reports a display cutout; the answer is false before Android
 * 9 or while no insets exist yet.
 */
package app.display

import android.app.Activity
import android.os.Build

object DisplayUtils {
    fun hasNotch(activity: Activity): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity.window.decorView.rootWindowInsets?.displayCutout != null
}
