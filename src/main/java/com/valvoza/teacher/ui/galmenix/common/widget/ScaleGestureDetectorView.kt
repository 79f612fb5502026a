/*
 * Sends every touch on this view to a ScaleGestureDetector and passes the begin, scale and end
 * callbacks, with the scale factor, to one optional listener. With no listener set, every callback
 * returns false or does nothing.
 */
package com.valvoza.teacher.ui.galmenix.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ScaleGestureDetector.OnScaleGestureListener
import android.view.View

class ScaleGestureDetectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), OnScaleGestureListener {

    private val scaleGestureDetector = ScaleGestureDetector(context, this)

    /**
     * This can be swapped or cleared at any time, and the next callback uses the current value.
     */
    var listener: ScaleListener? = null

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Returning false, including when listener is null, makes the detector keep adding to the
        // factor until an event is consumed.
        return listener?.onScale(detector.scaleFactor) ?: false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // A false result here stops the detector from tracking the current gesture.
        return listener?.onScaleBegin() ?: false
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        listener?.onScaleEnd(detector.scaleFactor)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // super is never called, so View's own click and long-click handling does not run on this
        // view.
        return scaleGestureDetector.onTouchEvent(event)
    }

    interface ScaleListener {

        fun onScale(scaleFactor: Float): Boolean = false

        fun onScaleBegin(): Boolean = false

        fun onScaleEnd(scaleFactor: Float) {}
    }
}
