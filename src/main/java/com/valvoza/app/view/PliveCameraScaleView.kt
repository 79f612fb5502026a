package com.valvoza.app.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout

/**
 * A frame over the camera preview that reports a pinch: its begin, the scale factor since the begin
 * on each move, and its end.
 */
class PliveCameraScaleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    var onScaleBegin: (() -> Unit)? = null
    var onScale: ((scaleFactor: Float) -> Unit)? = null
    var onScaleEnd: (() -> Unit)? = null

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            onScaleBegin?.invoke()
            return true
        }

        // Not consuming the event keeps the factor measured from the gesture's begin.
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            onScale?.invoke(detector.scaleFactor)
            return false
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            onScaleEnd?.invoke()
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
