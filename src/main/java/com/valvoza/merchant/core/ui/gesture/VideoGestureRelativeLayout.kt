/*
 * Turns touches over a video area into callbacks on a VideoGestureListener, while still passing
 * untouched taps to child views. dispatchTouchEvent sees every event first: a down clears the
 * interrupt flag, and an up or cancel reports any finished long press or horizontal drag and
 * checks for a double click by timing. Other events in the upper two thirds of the view go to a
 * GestureDetector, whose inner listener sets the shared flags interrupt, hasFF_REW, hasLongPress
 * and mScrollMode. The next up reads those flags to decide whether children receive it, and
 * callbacks only happen after setVideoGestureListener is called.
 */
package com.valvoza.merchant.core.ui.gesture

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.RelativeLayout
import kotlin.math.abs

class VideoGestureRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * mScrollMode holds one of these four values, and NONE means the current drag has not been
     * classified yet.
     */
    private var NONE = 0 //当前还没识别手势
    private val LEFT_SIDE_SCROOL = 1 //左侧滑动
    private val RIGHT_SIDE_SCROOL = 2 //右侧滑动
    private val FF_REW = 3 //快进/快退

    /**
     * On the first scroll step, the drag is a horizontal FF_REW drag when abs(distanceX) -
     * abs(distanceY) is greater than this many pixels.
     */
    private val offsetX = 1 //水平滑动量超过垂直滑动量该值时判定为快进/快退

    private var mScrollMode = NONE //当前的手势状态：左侧滑动、右侧滑动、快进快退

    private var mVideoGestureListener: VideoGestureListener? = null
    /**
     * Set once a horizontal drag has been forwarded, so the next up or cancel can report that the
     * drag ended.
     */
    private var hasFF_REW = false
    private var interrupt = false //是否已被手势拦截
    /**是否为长按*/
    private var hasLongPress = false
    /**
     * Set on each up or cancel and reset to 0 on each down; onLongPress ignores a long press
     * within 1000 ms of a non-zero value.
     */
    private var lastClickUpTime: Long = 0
    private var gestureEnabled = false

    private val mOnGestureListener: VideoPlayerOnGestureListener
    private val mGestureDetector: GestureDetector

    init {
        mOnGestureListener = VideoPlayerOnGestureListener()
        mGestureDetector = GestureDetector(context, mOnGestureListener)

    }


    /**
     * 双击
     */
    private var cancelActionTime: Long = 0
    /**
     * Returns true when this release comes 0 to 500 ms after the stored time. A true result does
     * not store the new time, so releases at 0, 300 and 600 ms give false, true, false.
     */
    private fun isDoubleClick(): Boolean {
        var flag = false
        val curTime = System.currentTimeMillis()
        val time = curTime - cancelActionTime
        if (0 <= time && 500 >= time) {
            flag = true
        } else {
            // 只有不构成双击时才记录本次时间
            cancelActionTime = curTime
        }
        return flag
    }


    fun ableGesture(flag: Boolean) {
        gestureEnabled = flag
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            Log.i(TAG, "dispatchTouchEvent: ${MotionEvent.actionToString(ev.action)} interrupt $interrupt")

            if (it.action == MotionEvent.ACTION_UP || it.action == MotionEvent.ACTION_CANCEL) {
                lastClickUpTime = System.currentTimeMillis()

                // The end of a horizontal drag is reported through the listener's onDoubleTap.
                if (hasFF_REW) {
                    mVideoGestureListener?.onDoubleTap(it)
                    hasFF_REW = false
                }

                // The end of a long press is reported through the listener's onShowPress.
                if (hasLongPress) {
                    mVideoGestureListener?.onShowPress()
                    hasLongPress = false
                }
                // A second quick release is consumed here, so children never receive it.
                if (isDoubleClick()) {
                    mOnGestureListener.onDoubleTap(it)

                    return true
                }
                // Once a gesture has set interrupt, the up is kept from children.
                return if (interrupt) true else super.dispatchTouchEvent(ev)
            } else if (it.action == MotionEvent.ACTION_DOWN) {
                lastClickUpTime = 0
                interrupt = false
            }

            // 只在屏幕上方 2/3 区域识别手势
            if (it.y < height * 2 / 3 && mGestureDetector.onTouchEvent(ev)) {
                // Moves that form a drag are consumed here because onScroll returns true, so
                // children stop receiving them.
                return true
            }

        }

        return super.dispatchTouchEvent(ev)

    }

    /**
     * The control view fills the layout and is added after the existing children, so it draws on
     * top of them.
     */
    fun setControlView(view: BaseVideoGestureCtrlView) {
        val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        addView(view.getView(), layoutParams)
    }

    fun setVideoGestureListener(listener: VideoGestureListener) {
        this.mVideoGestureListener = listener
    }

    private inner class VideoPlayerOnGestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * A double tap reaches the listener as onSingleTapUp.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            interrupt = true
            mVideoGestureListener?.onSingleTapUp(e)
            return true

        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            interrupt = true
            return super.onDoubleTapEvent(e)
        }


        /**
         * Resets all per-gesture state so that each new touch starts unclassified.
         */
        override fun onDown(e: MotionEvent): Boolean {

            interrupt = false
            hasFF_REW = false
            hasLongPress = false
            mScrollMode = NONE
            if (mVideoGestureListener != null) {
                mVideoGestureListener!!.onDown(e)
            }
            return super.onDown(e)
        }

        override fun onLongPress(e: MotionEvent) {
            if (System.currentTimeMillis() - lastClickUpTime < 1000 && lastClickUpTime != 0L) {
                return
            }
            interrupt = true
            hasLongPress = true

            if (mVideoGestureListener != null) {
                mVideoGestureListener!!.onLongPress(e)
            }
            super.onLongPress(e)

        }

        /**
         * The first step only picks a mode: distanceX 5 and distanceY 2 gives 3 > 1, so FF_REW.
         * With equal distances, e1.x 300 and width 1080, the mode is LEFT_SIDE_SCROOL, and later
         * steps of that drag go to onFling.
         */
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            interrupt = true

            if (mScrollMode == NONE) {

                if ((abs(distanceX) - abs(distanceY)) > offsetX) {
                    mScrollMode = FF_REW
                } else if (e1 != null) {
                    mScrollMode = if (e1.x < width / 2) LEFT_SIDE_SCROOL else RIGHT_SIDE_SCROOL
                } else {
                    mScrollMode = NONE
                }
            } else if (mScrollMode == LEFT_SIDE_SCROOL) {
                if (mVideoGestureListener != null) {
                    mVideoGestureListener!!.onFling(e1, e2, distanceX, distanceY)
                }
            } else if (mScrollMode == RIGHT_SIDE_SCROOL) {
                if (mVideoGestureListener != null) {
                    mVideoGestureListener!!.onScroll(e1, e2, distanceX, distanceY)
                }

            } else if (mScrollMode == FF_REW) {
                // Horizontal steps are forwarded only when both events are present.
                if (e1 != null && e2 != null) {
                    mVideoGestureListener?.onEdgeScroll(e1, e2, distanceX, distanceY)
                    hasFF_REW = true
                }
            }
            return true
        }
    }

    companion object {
        private const val TAG = "VideoGestureRelativeLay"
    }

}
