/*
 * Hosts board widgets in a FrameLayout and lets the user drag their views around. Widgets are kept
 * in a list sorted by their order value, with a map from each root view back to its widget. Adding
 * a widget creates or reuses its root view, puts it at the sorted index, then calls onViewCreated
 * and sets ready. Removing a widget undoes these steps and calls onHidden. Touches go to a
 * ViewDragHelper whose callback captures only mapped views, and each move is written back as
 * margins.
 */
package com.valvoza.teacher.ui.torvotra.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import app.log.logWarn
import app.ext2.setMargins
import board.widget.BaseBoardWidget
import com.valvoza.base.tools.view.layoutGravity
import kotlin.reflect.KClass

class BCWidgetPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val widgets: MutableList<BaseBoardWidget> = mutableListOf()
    private val views: MutableMap<View, BaseBoardWidget> = mutableMapOf()

    private val viewDragHelper: ViewDragHelper = ViewDragHelper.create(this, ViewDragCallback())

    private fun addWidgetInner(widget: BaseBoardWidget): Boolean {
        // A widget with defaultVisible set is refused if one of the same runtime class is already
        // present; other widgets may be added more than once.
        if (widget.defaultVisible && widgets.any { it.javaClass == widget.javaClass }) {
            logWarn("Widget of type [${widget::class.java.simpleName}] already added.")
            return false
        }
        // Keep widgets sorted by order: insert after the last one whose order is not greater
        val insertIndex = widgets.indexOfLast { it.order <= widget.order } + 1
        // With orders 1, 2, 2, 5 and a new order of 2, indexOfLast gives 2, so the widget goes in
        // at 3, after its equals; an empty list gives -1 + 1 = 0. A view already cached in
        // rootView is reused instead of being inflated again.
        val widgetView = widget.rootView
            ?: widget.createView(LayoutInflater.from(context), this)
                .also { widget.rootView = it }

        addView(widget.rootView, insertIndex)
        widgets.add(insertIndex, widget)
        views[widgetView] = widget

        // onViewCreated runs only after the view is attached and mapped, and ready is set after
        // it.
        widget.onViewCreated()
        widget.ready = true

        return true
    }

    fun addWidget(widget: BaseBoardWidget, gravity: Int) {
        if (!addWidgetInner(widget)) {
            return
        }
        // Gravity is applied only after a successful add, so a refused duplicate keeps its layout.
        widget.rootView?.layoutGravity = gravity
    }

    fun addWidget(widget: BaseBoardWidget, x: Int = 0, y: Int = 0) {
        if (!addWidgetInner(widget)) {
            return
        }
        widget.rootView?.setMargins(x, y)
    }

    inline fun <reified T : BaseBoardWidget> getWidget(): T? = getWidget(T::class)

    inline fun <reified T : BaseBoardWidget> getWidgets(): List<T> = getWidgets(T::class)

    /**
     * Returns the first exact match in the list, which is the one with the lowest order.
     */
    fun <T : BaseBoardWidget> getWidget(kClass: KClass<T>): T? = getWidgets(kClass).firstOrNull()

    fun <T : BaseBoardWidget> getFirstWidget(kClass: KClass<T>): T? = getWidget(kClass)

    /**
     * Matches the exact runtime class, so subclasses of kClass are left out. The cast is
     * unchecked, but every element passed the class test.
     */
    fun <T : BaseBoardWidget> getWidgets(kClass: KClass<T>): List<T> =
        widgets.filter { it::class == kClass } as List<T>

    fun removeWidget(widget: BaseBoardWidget) {
        // Does nothing for a widget that is not in the list. Otherwise the map entry goes first,
        // then onHidden, then ready is cleared, then the view is detached.
        if (widgets.remove(widget)) {
            widget.rootView?.let {
                views.remove(it)
            }
            widget.onHidden()
            widget.ready = false
            removeView(widget.rootView)
        }
    }

    inline fun <reified T : BaseBoardWidget> removeWidgets() {
        removeWidgets(T::class)
    }

    fun <T : BaseBoardWidget> removeWidgets(kClass: KClass<T>) {
        // Loops over a separate list because removeWidget changes widgets during the loop.
        ArrayList(widgets.filter { it::class == kClass }).forEach { removeWidget(it) }
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.onInterceptTouchEvent(event)
        }
        return viewDragHelper.shouldInterceptTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            viewDragHelper.processTouchEvent(event)
        }

        // The event counts as handled only while a view is captured, so touches outside any widget
        // are not consumed.
        return viewDragHelper.capturedView != null
    }

    inner class ViewDragCallback : ViewDragHelper.Callback() {

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // Only root views of added widgets can be dragged.
            return views.containsKey(child)
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            val widget = views[child]
            // A range of zero tells the drag helper this view has no horizontal travel.
            if (widget != null && widget.shadowEnabled) {
                return 0
            }
            return measuredWidth - child.measuredWidth
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            val widget = views[child]
            if (widget != null && widget.enabled) {
                // For example, a 1000 px panel with a 200 px child allows a left from 0 to 800. A
                // child wider than the panel is held at a left of 0.
                return left.coerceIn(0..(measuredWidth - child.measuredWidth).coerceAtLeast(0))
            }
            // A widget that is not enabled stays put. A view with gravity keeps its current left,
            // and any other view returns its left margin.
            if (child.layoutGravity > 0) {
                return child.left
            }
            return (child.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        }

        override fun getViewVerticalDragRange(child: View): Int {
            val widget = views[child]
            if (widget != null && widget.shadowEnabled) {
                return 0
            }
            return measuredHeight - child.measuredHeight
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            val widget = views[child]
            if (widget != null && widget.enabled) {
                return top.coerceIn(0..(measuredHeight - child.measuredHeight).coerceAtLeast(0))
            }
            if (child.layoutGravity > 0) {
                return child.top
            }
            return (child.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            // Gravity-positioned views move by shifting their margins; others take the new absolute position
            if (changedView.layoutGravity > 0) {
                // A view with gravity is shifted by the drag delta on its margins. For example, a
                // left margin of 10 and a dx of 5 gives 15.
                val nLeft = ((changedView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) + dx
                val nTop = ((changedView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + dy

                changedView.setMargins(nLeft, nTop)
            } else {
                // Without gravity, margins hold the absolute position, so the new left and top are
                // used directly.
                changedView.setMargins(left, top)
            }
        }
    }

}
