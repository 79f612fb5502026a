/*
 * Callback contract for touch gestures shaped like Android's GestureDetector listeners, plus
 * onEdgeScroll, which takes the same arguments as onScroll. None of the nine methods has a default
 * body, so an implementer must override every one.
 */
package app.databinding.gesture

import android.view.MotionEvent

interface GestureListener {
    /**
     * 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
     */
    fun onDown(e: MotionEvent?)

    /**
     * 用户(轻触触摸屏后)松开，由一个1个MotionEvent ACTION_UP触发
     */
    fun onSingleTapUp(e: MotionEvent?)

    fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float)

    fun onEdgeScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float)

    /**
     * 用户长按触摸屏，由多个MotionEvent ACTION_DOWN触发
     */
    fun onLongPress(e: MotionEvent?)

    /**
     * 用户按下触摸屏，快速移动后松开即触发这个手势，由几个MotionEvent ACTION_DOWN, ACTION_MOVE和一个ACTION_UP触发
     */
    fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float)

    fun onShowPress()

    fun onSingleTapConfirmed(e: MotionEvent?)

    fun onDoubleTap(e: MotionEvent?)
}
