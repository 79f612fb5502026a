/*
 * Runs a GestureDetector and a ScaleGestureDetector over this view's touches and fans their
 * results out to a list of GestureListener. Every non-null raw event goes to all listeners before
 * normal dispatch. Long press and scale end also go to all listeners. Taps, double taps, scale and
 * scale begin are offered to listeners in the order they were added, so earlier listeners get the
 * first chance to consume them.
 */
package com.valvoza.teacher.ui.galmenix.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ScaleGestureDetector.OnScaleGestureListener
import android.view.View
import com.valvoza.base.tools.listener.addListener
import com.valvoza.base.ui.view.SimpleGestureListener

class GestureDetectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), SimpleGestureListener, OnScaleGestureListener {

    /**
     * Registering this view as the double-tap listener sends onSingleTapConfirmed and onDoubleTap
     * here.
     */
    private val gestureDetector = GestureDetector(context, this).apply {
        setOnDoubleTapListener(this@GestureDetectorView)
    }

    private val scaleGestureDetector = ScaleGestureDetector(context, this)

    private val listeners = mutableListOf<GestureListener>()

    fun addListener(listener: GestureListener) {
        listeners.addListener(listener)
    }

    fun removeListener(listener: GestureListener) {
        listeners.remove(listener)
    }

    fun clearListeners() {
        listeners.clear()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A null event skips the listeners and goes straight to normal dispatch.
        if (ev == null) return super.dispatchTouchEvent(ev)
        dispatchToListeners {
            it.onDispatchTouchEvent(ev)
        }
        // Listeners only observe the event; only super's result decides whether it is consumed.
        return super.dispatchTouchEvent(ev)
    }

    override fun onLongPress(ev: MotionEvent?) {
        dispatchToListeners {
            it.onLongPress()
        }
    }

    override fun onSingleTapConfirmed(ev: MotionEvent?): Boolean {
        if (ev == null) return false
        return handleByListeners { it.onSingleTapConfirmed(ev) }
    }

    override fun onDoubleTap(ev: MotionEvent?): Boolean {
        if (ev == null) return false
        return handleByListeners { it.onDoubleTap(ev) }
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // If no listener consumes the event, ScaleGestureDetector keeps building the factor from
        // the last consumed event, so the next factor can be larger than one step.
        return handleByListeners { it.onScale(detector.scaleFactor) }
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // If every listener returns false, the detector drops this gesture and onScale is not
        // called for it.
        return handleByListeners { it.onScaleBegin() }
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        dispatchToListeners { it.onScaleEnd(detector.scaleFactor) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // An event the gesture detector consumes never reaches the scale detector.
        if (gestureDetector.onTouchEvent(event)) return true
        if (scaleGestureDetector.onTouchEvent(event)) return true
        return super.onTouchEvent(event)
    }

    private fun dispatchToListeners(action: (GestureListener) -> Unit) {
        for (listener in listeners) {
            action.invoke(listener)
        }
    }

    // Stops at the first listener that consumes the event
    private fun handleByListeners(action: (GestureListener) -> Boolean): Boolean {
        for (listener in listeners) {
            var handled = action.invoke(listener)
            if (handled) return true
        }
        return false
    }

    /**
     * Every default does nothing or returns false, so an implementer overrides only the callbacks
     * it needs and consumes nothing else.
     */
    interface GestureListener {

        fun onDispatchTouchEvent(event: MotionEvent) {}

        fun onLongPress() {}

        fun onSingleTapConfirmed(event: MotionEvent): Boolean = false

        fun onDoubleTap(event: MotionEvent): Boolean = false

        fun onScale(scaleFactor: Float): Boolean = false

        fun onScaleBegin(): Boolean = false

        fun onScaleEnd(scaleFactor: Float) {}
    }
}
