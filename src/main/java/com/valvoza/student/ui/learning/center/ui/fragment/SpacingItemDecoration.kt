package com.valvoza.student.ui.learning.center.ui.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Keeps [top] px above and [bottom] px below every card. */
class SpacingItemDecoration(private val bottom: Int, private val top: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, top, 0, bottom)
    }
}
