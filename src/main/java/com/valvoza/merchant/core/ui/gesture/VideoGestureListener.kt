/*
 * All eight methods are abstract, so an implementer must write each one, and every MotionEvent
 * parameter is nullable.
 */
package com.valvoza.merchant.core.ui.gesture

import android.view.MotionEvent

/** What [VideoGestureRelativeLayout] reports: taps, presses and the scrolls by screen side. */
interface VideoGestureListener {
    fun onDown(e: MotionEvent?)
    fun onSingleTapUp(e: MotionEvent?)
    fun onDoubleTap(e: MotionEvent?)
    fun onLongPress(e: MotionEvent?)
    /**
     * Unlike the other callbacks, onShowPress carries no event.
     */
    fun onShowPress()
    fun onFling(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float)
    fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float)
    fun onEdgeScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float)
}
