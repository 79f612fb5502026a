/*
 * Hosts a stack of BCWidget views in a FrameLayout and lets the user drag them with a
 * ViewDragHelper. Adding or removing a widget updates the ordered widgets list, the views lookup
 * map and the child views together, so these three stay in step. The drag callback uses the views
 * map to find a child's widget, and then reads its visible and interactive flags. During a drag,
 * the new position is written back into the child's margins.
 */
package com.valvoza.student.ui.bigclass.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import app.ext2.setMargins
import app.log.logWarn
import com.valvoza.base.tools.view.layoutGravity
import kotlin.reflect.KClass

class BCWidgetPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Sorted by order ordinal. Equal ordinals keep the order in which they were added.
     */
    private val widgets = mutableListOf<BCWidget>()

    /**
     * Maps each added root view back to its widget, so the drag callback can look it up.
     */
    private val views = mutableMapOf<View, BCWidget>()

    private val viewDragHelper = ViewDragHelper.create(this, ViewDragCallback())

    private fun addWidgetInner(widget: BCWidget): Boolean {
        // Only a dismissible newcomer is checked. It is rejected when any widget of exactly the
        // same class is already present.
        if (widget.dismissible) {
            widgets.forEach {
                if (it::class.java == widget::class.java) {
                    logWarn("Widget of type [${widget::class.java.simpleName}] already added.")
                    return false
                }
            }
        }

        // Insert right after the last widget whose order does not exceed the new one's
        val position = widgets.indexOfLast {
            // With orders [0, 1, 1, 2], a new widget of order 1 matches up to index 2 and lands at
            // 3. On an empty list the index is -1, giving position 0.
            it.order.ordinal <= widget.order.ordinal
        }.let {
            it + 1
        }

        // An existing rootView is reused. Otherwise it is inflated once and stored on the widget.
        val view = widget.rootView ?: widget.inflateWidget(LayoutInflater.from(context), this).also {
            widget.rootView = it
        }
        // Uses the same index as the list, so child order follows widget order.
        addView(widget.rootView, position)

        widgets.add(position, widget)
        views[view] = widget

        // onPrepare runs only after the view is attached and registered.
        widget.onPrepare()
        widget.expanded = true

        return true
    }

    fun addWidget(widget: BCWidget, gravity: Int) {
        if (addWidgetInner(widget)) {
            // Gravity is applied only when the widget was actually added.
            widget.rootView?.layoutGravity = gravity
        }
    }

    fun addWidget(widget: BCWidget, x: Int = 0, y: Int = 0) {
        if (addWidgetInner(widget)) {
            widget.rootView?.setMargins(x, y)
        }
    }

    inline fun <reified T : BCWidget> getWidget(): T? {
        return getWidget(T::class)
    }

    inline fun <reified T : BCWidget> getWidgets(): List<T> {
        return getWidgets(T::class)
    }

    fun <T : BCWidget> getWidget(kClass: KClass<T>): T? {
        return getWidgets(kClass).firstOrNull()
    }

    fun <T : BCWidget> getWidgets(kClass: KClass<T>): List<T> {
        val list = mutableListOf<T>()
        widgets.forEach {
            // Matches the exact class only, so subclasses are not returned.
            if (it::class == kClass) {
                @Suppress("UNCHECKED_CAST")
                list.add(it as T)
            }
        }
        return list
    }

    fun removeWidget(widget: BCWidget) {
        // Does nothing for a widget that was never added.
        if (widgets.remove(widget)) {
            widget.rootView?.let {
                views.remove(it)
            }
            widget.onRelease()
            widget.expanded = false
            removeView(widget.rootView)
        }
    }

    inline fun <reified T : BCWidget> removeWidgets() {
        removeWidgets(T::class)
    }

    fun <T : BCWidget> removeWidgets(kClass: KClass<T>) {
        // filter copies the matches first, so removeWidget can shrink widgets safely during the
        // loop.
        widgets.filter {
            it::class == kClass
        }.forEach {
            removeWidget(it)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return ev?.let {
            viewDragHelper.shouldInterceptTouchEvent(it)
        } ?: super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            viewDragHelper.processTouchEvent(it)
        }
        // Claims the touch stream only while a child is being dragged.
        return viewDragHelper.capturedView != null
    }

    private inner class ViewDragCallback : ViewDragHelper.Callback() {

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // Positions are clamped so the child stays fully inside the panel. A panel narrower
            // than the child holds it at 0.
            return if (views[child]?.visible ?: false) {
                // For a 1000-wide panel and a 300-wide child, left is clamped to 0..700, so 750
                // becomes 700.
                left.coerceIn(0..(measuredWidth - child.measuredWidth).coerceAtLeast(0))
            } else {
                // Widgets placed by gravity stay where they are, others keep their margin
                if (child.layoutGravity > 0) {
                    child.left
                } else {
                    (child.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
                }
            }
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return if (views[child]?.visible ?: false) {
                top.coerceIn(0..(measuredHeight - child.measuredHeight).coerceAtLeast(0))
            } else {
                if (child.layoutGravity > 0) {
                    child.top
                } else {
                    (child.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                }
            }
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            // With a range of 0 on both axes, ViewDragHelper's touch-slop check fails for that
            // child, so the helper does not intercept a drag on it and its touches reach the
            // child.
            return if (views[child]?.interactive ?: false) {
                0
            } else {
                measuredWidth - child.measuredWidth
            }
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return if (views[child]?.interactive ?: false) {
                0
            } else {
                measuredHeight - child.measuredHeight
            }
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            // Gravity-placed views shift their margins by the delta: margins 10 and 20 with dx 5
            // and dy -3 become 15 and 17. Other views take the absolute left and top as margins.
            if (changedView.layoutGravity > 0) {
                val leftMargin = (changedView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin?: 0
                val topMargin = (changedView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?: 0
                changedView.setMargins(leftMargin + dx, topMargin + dy)
            } else {
                changedView.setMargins(left, top)
            }
        }

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // Only views added through addWidget can be dragged.
            return views.containsKey(child)
        }

    }

}
