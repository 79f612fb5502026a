package com.valvoza.base.tools.view

import android.view.View

/** A recycled row's view back to rest: its running animation stopped and its scale whole again. */
fun View.resetView() {
    animate().cancel()
    scaleX = 1f
    scaleY = 1f
}
