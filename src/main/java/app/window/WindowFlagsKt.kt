/*
 * Activity helpers that toggle immersive full-screen modes, widen a view's left padding by the
 * display cutout's safe inset, and lock orientation. Each full-screen toggle sets both the decor
 * view's system UI flags and the window flags, and undoes both when turned off.
 */
package app.window

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.WindowManager
import com.qmuiteam.qmui.util.QMUINotchHelper
import org.jetbrains.anko.leftPadding

fun Activity.setFullscreen(state: Boolean) {
    if (state) {
        // Without a window or decor view, nothing is changed in either branch.
        val decorView = window?.decorView ?: return
        decorView.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )
        window?.addFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    } else {
        val decorView = window?.decorView ?: return
        // Resetting to VISIBLE clears every system UI flag set by the on branch at once.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)
        window?.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }
}

/**
 * 状态栏显示，隐藏其他
 */
fun Activity.setFullscreenWithStatusBar(state: Boolean) {
    if (state) {
        val decorView = window?.decorView ?: return
        // Unlike setFullscreen, SYSTEM_UI_FLAG_FULLSCREEN is left out, so the status bar stays
        // visible while the navigation bar is hidden.
        decorView.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY.or(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .or(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        )
        window?.addFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
    } else {
        val decorView = window?.decorView ?: return
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)
        // Also clears FLAG_FULLSCREEN, which turns it off if setFullscreen set it earlier.
        window?.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }
}

fun Activity.applyNotchPadding(view: View) {
    val insetLeft = QMUINotchHelper.getSafeInsetLeft(this)
    // A zero or negative inset means nothing to avoid, and the padding is left as is.
    if (insetLeft <= 0) return
    // The inset is added to the current padding, so each call increases it again.
    view.leftPadding = view.paddingLeft + insetLeft
}

fun Activity.setScreenOrientation(isLandscape: Boolean) {
    requestedOrientation = if (isLandscape) {
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    } else {
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
