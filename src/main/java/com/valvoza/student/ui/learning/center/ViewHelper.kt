package com.valvoza.student.ui.learning.center

import android.view.View

/** View helpers of the learning centre's filters. */
object ViewHelper {
    /** Turns a filter's arrow half a turn (open ↔ closed). */
    fun toggleArrow(view: View) {
        view.animate().rotation(if (view.rotation == 0f) 180f else 0f).setDuration(150).start()
    }
}
