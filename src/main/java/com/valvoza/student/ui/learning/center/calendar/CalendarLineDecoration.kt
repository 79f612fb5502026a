/*
 * Reserves one pixel below every row in getItemOffsets and fills that gap in onDraw. The line sits
 * in the space the row leaves, not over its content.
 */
package com.valvoza.student.ui.learning.center.calendar

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A 1 px grey line under each lesson row of the calendar list. */
class CalendarLineDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = 0xFFEEEEEE.toInt() }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // This 1 px gap is exactly the band onDraw paints, from child.bottom to child.bottom + 1.
        outRect.bottom = 1
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only the attached children are drawn, so each line moves with its row as the list
        // scrolls.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), child.bottom + 1f, paint)
        }
    }
}
