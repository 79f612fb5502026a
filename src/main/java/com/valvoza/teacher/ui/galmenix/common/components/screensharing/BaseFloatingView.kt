/*
 * Floating overlay base: a FrameLayout that adds itself to the system WindowManager as a
 * wrap-content, non-focusable window the user can drag. show and hide flip isShowing before
 * calling addToWindow or removeFromWindow, so repeated calls in the same state do nothing. Touches
 * go through a GestureDetector whose listener stores the last raw pointer position on touch-down.
 * On each scroll it shifts the window params by the change since then and pushes them to the
 * WindowManager, while a single tap goes to the onSingleTapUp callback.
 */
package com.valvoza.teacher.ui.galmenix.common.components.screensharing

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import com.valvoza.base.ui.view.SimpleGestureListener

abstract class BaseFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val gestureDetector: GestureDetector = GestureDetector(context, FloatingGestureListener())
    /**
     * Set by addToWindow and cleared by removeFromWindow, so drag updates are skipped while the
     * view is out of the window.
     */
    var windowManager: WindowManager? = null
    /**
     * Rebuilt on each addToWindow; onScroll edits its x and y in place and hands it back through
     * updateViewLayout.
     */
    var layoutParams: WindowManager.LayoutParams? = null

    /**
     * Raw screen coordinates of the previous pointer event, the base for the next scroll delta.
     */
    var lastX: Float = 0f
    var lastY: Float = 0f
    /**
     * When false, drags move the view vertically only.
     */
    var isEnableHorizontalDrag: Boolean = false
    /**
     * Its result says whether the tap was consumed; when unset, a tap reports false.
     */
    var onSingleTapUp: (() -> Boolean)? = null
    var isShowing: Boolean = false

    open fun hide() {
        if (!isShowing) return
        isShowing = false
        removeFromWindow()
    }

    open fun addToWindow() {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // From Android O apps must use TYPE_APPLICATION_OVERLAY for overlay windows; older levels
        // fall back to the legacy phone and toast types.
        val type = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> WindowManager.LayoutParams.TYPE_PHONE
            else -> WindowManager.LayoutParams.TYPE_TOAST
        }
        layoutParams = WindowManager.LayoutParams(type).apply {
            width = LayoutParams.WRAP_CONTENT
            height = LayoutParams.WRAP_CONTENT
            // With END gravity, x counts from the right edge of the screen, which is why onScroll
            // subtracts the horizontal delta.
            gravity = Gravity.END
            // Not focusable, so key input stays with the app behind the overlay; keep-screen-on
            // holds the display awake while it is shown.
            flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            format = PixelFormat.TRANSLUCENT
        }
        windowManager?.addView(this, layoutParams)
    }

    open fun removeFromWindow() {
        windowManager?.removeViewImmediate(this)
        windowManager = null
    }

    open fun show() {
        if (isShowing) return
        isShowing = true
        addToWindow()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Stores findViewById hits by id; misses are not stored, so an absent id is searched again on
     * every call. Clear it after replacing children.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    open fun clearViewCache() = viewCache.clear()
    open fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.let {
            viewCache[id] = it
            return@let it
        }
    }

    inner class FloatingGestureListener : SimpleGestureListener {
        override fun onDown(e: MotionEvent?): Boolean {
            if (null == e) return false
            // Resets the base so the first scroll delta is measured from the touch-down point, not
            // from the end of the previous gesture.
            lastX = e.rawX
            lastY = e.rawY
            return false
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            if (null == e1 || null == e2) return false
            // Raw coordinates are used because the view itself moves during the drag, which would
            // shift any coordinates taken relative to it.
            val x = e2.rawX
            val y = e2.rawY
            val diffX = x - lastX
            val diffY = y - lastY
            val wl = layoutParams
            if (wl != null) {
                if (isEnableHorizontalDrag) {
                    // Example: the finger moves from rawX 300 to 310, so diffX is 10, x drops by
                    // 10 and the right-anchored view moves 10px to the right.
                    wl.x += -diffX.toInt()
                }
                wl.y += diffY.toInt()
                windowManager?.updateViewLayout(this@BaseFloatingView, wl)
            }
            lastX = x
            lastY = y
            return false
        }

        override fun onSingleTapUp(e: MotionEvent?) = onSingleTapUp?.invoke() ?: false
    }
}
