package com.valvoza.teacher.ui.torvotra.board

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import java.util.WeakHashMap

private val lastTaps = WeakHashMap<View, Long>()

/** Taps on the view within [delay] ms of the last one taken are dropped, whatever click listener it has. */
fun View.setClickDelay(delay: Long = 500L) = setOnTouchListener { v, e ->
    if (e.action != MotionEvent.ACTION_UP) return@setOnTouchListener false
    val now = SystemClock.elapsedRealtime()
    val last = lastTaps[v]
    if (last != null && now - last < delay) true else false.also { lastTaps[v] = now }
}

/** The view and everything inside it take [enabled]. */
fun View.setEnabledRecursive(enabled: Boolean) {
    isEnabled = enabled
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).setEnabledRecursive(enabled)
}
