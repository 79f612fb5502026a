package app.view

import android.app.Activity
import android.os.Build
import android.view.View

object ViewNotchUtils {
    /**
     * Pads the view's top by the height the display cutout takes.
     */
    fun adaptNotch(activity: Activity, view: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        val top = activity.window.decorView.rootWindowInsets?.displayCutout?.safeInsetTop ?: return
        view.setPadding(view.paddingLeft, view.paddingTop + top, view.paddingRight, view.paddingBottom)
    }
}
