package com.valvoza.base.tools.ext

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.BarUtils

fun adjustStatusBarPadding(view: View) =
    view.setPadding(view.paddingLeft, view.paddingTop + BarUtils.getStatusBarHeight(), view.paddingRight, view.paddingBottom)

fun Activity.immersiveStatusBar() = BarUtils.transparentStatusBar(this)

fun fitStatusBar(view: View) = adjustStatusBarPadding(view)

@JvmName("transparentStatusBarOf")
fun Activity.setStatusBarTransparent() = immersiveStatusBar()

fun setStatusBarTransparent(activity: Activity) = activity.immersiveStatusBar()

@JvmName("statusBarPaddingOf")
fun Activity.setStatusBarPadding(view: View) = adjustStatusBarPadding(view)

fun setStatusBarPadding(activity: Activity, view: View) = adjustStatusBarPadding(view)

fun applyWindowStyle(activity: Activity) = activity.immersiveStatusBar()

/** Immersive mode for a popup: hides the status bar. */
fun Activity.enterStatusBarMode() = BarUtils.setStatusBarVisibility(this, false)

/** Leaves immersive mode: shows the status bar again. */
fun Activity.exitStatusBarMode() = BarUtils.setStatusBarVisibility(this, true)

/** Hides the status bar of the activity behind [context], if it is one. */
fun hideStatusBar(context: android.content.Context) {
    (context as? Activity)?.enterStatusBarMode()
}

/** Shows the status bar of the activity behind [context] again. */
fun showStatusBar(context: android.content.Context) {
    (context as? Activity)?.exitStatusBarMode()
}

/** A status bar look: its colour and whether its icons are dark. */
class Style(val color: Int, val darkIcons: Boolean) {
    companion object {
        fun of(color: Int, darkIcons: Boolean) = Style(color, darkIcons)
    }
}

fun Activity.setStatusBarStyle(style: Style) {
    BarUtils.setStatusBarColor(this, style.color)
    BarUtils.setStatusBarLightMode(this, style.darkIcons)
}

/** The screen draws under a transparent status bar. */
fun setupStatusBar(activity: Activity) = activity.immersiveStatusBar()
