/*
 * Watches every touch that passes through this container and reports vertical drags to two
 * callbacks without consuming anything, because dispatchTouchEvent still hands each event to the
 * children. During a move, handleMove gets the offset from the press point in units of the touch
 * slop. On release or cancel, handleUp gets the drag direction, but only if the finger moved.
 */
package com.valvoza.app.sdk.taskmanager.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

class ParentWrapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var handleMove: ((Float) -> Unit)? = null
    var handleUp: ((Boolean) -> Unit)? = null
    /**
     * Stays at -1 until the first ACTION_DOWN sets it.
     */
    private var downY = -1F
    private var moveDistance = 0F
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * true: up ,false down
     */
    private fun handleTouch(event: MotionEvent?) {
        // Null events are ignored.
        event ?: return
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.rawY
                moveDistance = 0F
            }
            MotionEvent.ACTION_MOVE -> {
                // The offset uses screen coordinates, so moving this view does not change it. For
                // example, a press at 500 moved to 440 gives -60, and with a slop of 8 handleMove
                // receives -7.5.
                moveDistance = event.rawY - downY
                if (moveDistance != 0F) handleMove?.invoke(moveDistance / touchSlop)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A plain tap sends no handleUp. A negative offset means the finger moved up.
                if (moveDistance != 0F) {
                    handleUp?.invoke(moveDistance < 0F)
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        handleTouch(ev)
        return super.dispatchTouchEvent(ev)
    }
}
