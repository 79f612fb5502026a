package com.valvoza.base.tools.view

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Dims the view while a finger is down on it; clicks still reach the click listener. */
@SuppressLint("ClickableViewAccessibility")
fun View.addClickEffect() = setOnTouchListener { v, e ->
    v.alpha = if (e.action == MotionEvent.ACTION_DOWN || e.action == MotionEvent.ACTION_MOVE) 0.6f else 1f
    false
}
