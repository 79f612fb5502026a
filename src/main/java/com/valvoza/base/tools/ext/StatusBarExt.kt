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
