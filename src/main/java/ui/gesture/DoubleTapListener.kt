/*
 * Gives each double-tap callback a default that returns false, so implementers override only the
 * events they consume.
 */
package ui.gesture

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * @description 双击手势监听
 */
interface DoubleTapListener : GestureDetector.OnDoubleTapListener {
    override fun onDoubleTap(e: MotionEvent?): Boolean = false
    override fun onDoubleTapEvent(e: MotionEvent?): Boolean = false
    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean = false
}
