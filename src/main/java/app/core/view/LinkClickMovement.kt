/*
 * Link movement method that tells a tap from a long press on ClickableSpans. On ACTION_DOWN over a
 * span, it selects the span's text and records the time. On ACTION_UP over a span, it fires the
 * first span's onClick only if the press lasted under CLICK_INTERVAL_MS. Both events are consumed
 * whenever a span is under the finger. Other touches clear the selection, and all remaining events
 * go to LinkMovementMethod. lastClickTime belongs to each instance, so only the DOWN and UP
 * handled by the same object are paired.
 */
package app.core.view

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class LinkClickMovement : LinkMovementMethod() {

    companion object {

        private var instance : LinkClickMovement? = null

        /**
         * 点击事件时间间隔（ms）
         */
        private const val CLICK_INTERVAL_MS = 500L

        /**
         * Creates one shared instance on first call, with no locking.
         */
        fun getInstance(): LinkClickMovement? {
            if (instance == null) {
                instance = LinkClickMovement()
            }

            return instance
        }
    }

    private var lastClickTime = 0L

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            var shouldIntercept = false

            val x = event.x.toInt()
            val y = event.y.toInt()

            // Removes padding and adds scroll to map the touch into layout coordinates, then turns
            // the line and x into a character offset.
            val centerX = x - widget.totalPaddingLeft
            val centerY = y - widget.totalPaddingTop

            val scrollX = centerX + widget.scrollX
            val scrollY = centerY + widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(scrollY)
            val off = layout.getOffsetForHorizontal(line, scrollX.toFloat())

            val links = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (links.isNotEmpty()) {
                shouldIntercept = true
                when {
                    action == MotionEvent.ACTION_UP -> {
                        // With DOWN at 1000 ms, an UP at 1300 fires the click, but an UP at 1600
                        // does not and is still consumed; an UP with no recorded DOWN compares
                        // against 0 and never fires.
                        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS)
                            links[0].onClick(widget)
                    }
                    action == MotionEvent.ACTION_DOWN -> {
                        Selection.setSelection(
                                buffer,
                                buffer.getSpanStart(links[0]),
                                buffer.getSpanEnd(links[0])
                        )
                        lastClickTime = System.currentTimeMillis()
                    }
                }
            } else {
                // A touch away from any link drops the selection and passes through to super.
                Selection.removeSelection(buffer)
            }

            if (shouldIntercept) {
                return true
            }
        }

        return super.onTouchEvent(widget, buffer, event)
    }
}
