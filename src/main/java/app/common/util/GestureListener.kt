/*
 * Joins the platform's gesture and double-tap listener interfaces into one, with empty defaults,
 * so an implementer overrides only the callbacks it needs.
 */
package app.common.util

import android.view.GestureDetector
import android.view.MotionEvent

interface GestureListener : GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener {
    /**
     * The GestureDetector constructor registers a listener that also implements
     * OnDoubleTapListener as its double-tap listener, so these defaults are reached without a
     * separate setOnDoubleTapListener call.
     */
    override fun onDoubleTap(e: MotionEvent?): Boolean {
        return false
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        return false
    }

    /**
     * Every boolean default returns false. If a view returns the detector's result from its touch
     * handler, false on ACTION_DOWN stops the rest of that gesture from reaching it.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return false
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {

    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent?) {

    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        return false
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }
}
