package com.valvoza.base.tools.ext

import android.view.View
import com.blankj.utilcode.util.BarUtils

fun adjustStatusBarPadding(view: View) =
    view.setPadding(view.paddingLeft, view.paddingTop + BarUtils.getStatusBarHeight(), view.paddingRight, view.paddingBottom)
