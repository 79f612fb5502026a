/*
 * A StaggeredGridLayoutManager whose vertical scrolling can be switched off at runtime; the flag
 * is checked on every scroll step.
 */
package com.valvoza.student.ui.discover.utils

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class StaggeredGridLayoutManagerSecond(private var spanCount: Int, private var orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation) {

    private var scrollDisabled = false

    fun setScrollDisabled(disabled: Boolean) {
        scrollDisabled = disabled
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // Returning 0 reports that no pixels were consumed, so the content stays in place.
        // Horizontal scrolling is not affected.
        return if (scrollDisabled) {
            0
        } else {
            super.scrollVerticallyBy(dy, recycler, state)
        }
    }

}
