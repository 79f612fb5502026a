package com.valvoza.base.ui.widget.swipeback

/**
 * A page that closes by a swipe from its left edge.
 */
interface SwipeBackable {
    /** Whether the swipe may start on this page. */
    fun isFilterAvailable(): Boolean = Default.isFilterAvailable(this)

    object Default {
        fun isFilterAvailable(page: SwipeBackable): Boolean = true
    }
}
