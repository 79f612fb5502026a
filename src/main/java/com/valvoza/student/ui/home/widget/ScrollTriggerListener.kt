package com.valvoza.student.ui.home.widget

import androidx.recyclerview.widget.RecyclerView

/** Fires [onTrigger] when an enabled horizontal list comes to rest at its end. */
abstract class ScrollTriggerListener : RecyclerView.OnScrollListener() {
    var enabled = false

    abstract fun onTrigger()

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (enabled && newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollHorizontally(1)) onTrigger()
    }
}
