/*
 * Supplies do-nothing defaults for every GestureDetector.OnGestureListener callback. The Boolean
 * callbacks return false, meaning the event is not consumed, so an implementer overrides only the
 * gestures it handles.
 */
package ui.gesture

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * @description 手势监听
 */
interface GestureListener : GestureDetector.OnGestureListener {
    override fun onDown(e: MotionEvent?): Boolean = false
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean = false

    override fun onLongPress(e: MotionEvent?) {}
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean = false

    override fun onShowPress(e: MotionEvent?) {}
    override fun onSingleTapUp(e: MotionEvent?): Boolean = false
}
