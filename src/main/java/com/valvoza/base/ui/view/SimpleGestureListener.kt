/*
 * Lets one object serve as both of the listeners that GestureDetector accepts, overriding only the
 * callbacks it needs.
 */
package com.valvoza.base.ui.view

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * GestureDetector's listeners with every callback answering "not handled", so implementers override only what they use.
 */
interface SimpleGestureListener : GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * This value is the detector's result for ACTION_DOWN. When a touch listener returns it, false
     * stops the rest of the gesture from arriving, so scrolls, flings and taps need this
     * overridden to return true.
     */
    override fun onDown(e: MotionEvent?): Boolean = false

    override fun onShowPress(e: MotionEvent?) {}

    override fun onSingleTapUp(e: MotionEvent?): Boolean = false

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean = false

    override fun onLongPress(e: MotionEvent?) {}

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean = false

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean = false

    override fun onDoubleTap(e: MotionEvent?): Boolean = false

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean = false
}
