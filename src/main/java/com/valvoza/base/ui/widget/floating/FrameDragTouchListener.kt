/*
 * Moves a view by the finger's raw screen movement, clamped to stay inside its parent. The Builder
 * picks an optional edge view, and build attaches the new listener to the target itself.
 */
package com.valvoza.base.ui.widget.floating

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Drags a view by touch inside its parent; with an edge view, the view's top stays below that view's height. */
class FrameDragTouchListener private constructor(private val target: View, private val edgeView: View?) : View.OnTouchListener {
    /**
     * Raw screen coordinates of the previous event, so moving the view does not shift the
     * reference point.
     */
    private var lastX = 0f
    private var lastY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { lastX = event.rawX; lastY = event.rawY }
            MotionEvent.ACTION_MOVE -> {
                // Without a View parent there are no bounds, so the move is dropped.
                val parent = target.parent as? View ?: return false
                val top = edgeView?.height?.toFloat() ?: 0f
                // Adds the delta since the last event and clamps x to 0..parent width minus view
                // width; parent 1080 and view 200 keep x in 0..880, and a view wider than its
                // parent stays at 0.
                target.x = (target.x + event.rawX - lastX).coerceIn(0f, (parent.width - target.width).coerceAtLeast(0).toFloat())
                // The edge view's height is the floor for y; when the parent is too short, the
                // upper bound is raised to that floor.
                target.y = (target.y + event.rawY - lastY).coerceIn(top, (parent.height - target.height).toFloat().coerceAtLeast(top))
                lastX = event.rawX; lastY = event.rawY
            }
        }
        // Claims DOWN only for a non-clickable view so the MOVEs still arrive; a clickable view
        // gets them through its own touch handling.
        return event.actionMasked == MotionEvent.ACTION_DOWN && !v.isClickable
    }

    class Builder(private val target: View) {
        private var edgeView: View? = null

        fun setEdgeToCustomView(enable: Boolean, view: View) = apply { edgeView = if (enable) view else null }

        @SuppressLint("ClickableViewAccessibility")
        fun build() = FrameDragTouchListener(target, edgeView).also { target.setOnTouchListener(it) }
    }

    companion object {
        @JvmStatic
        fun builder(target: View) = Builder(target)
    }
}
