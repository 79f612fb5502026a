/*
 * A ConstraintLayout that inflates its own layout and shows a red packet in one of four states,
 * kept in mCurrentState. changeState maps a count onto a state: 0 shows a static icon and starts a
 * delayed auto-hide, 1 runs the animation alone, and any other value runs it with a number badge.
 * The delayed hide goes through a Handler message that calls hide(). checkWhetherClickable is true
 * only in the solo and multi states.
 */
package com.valvoza.teacher.ui.galmenix.redpack.sprite

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvoza.base.log.Logger
import app.ext2.gone
import app.ext2.visible
import com.valvoza.teacher.ui.dornetra.R
import kotlinx.android.synthetic.main.plive_redpack_sprite.view.*

class RedpackSprite @JvmOverloads  constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val mRootView: View

    //四种状态：
    enum class State { REDPACK_SOLO, REDPACK_MULTI, REDPACK_NONRECE, REDPACK_HIDE }

    // Starts hidden; changeState reads it to decide whether a pending auto-hide must be removed
    // first.
    private var mCurrentState = State.REDPACK_HIDE

    private val MESSAGE_CANCEL_REDPACK_ICON = -1

    private val STATE_TEXT_NONERECEVIABLE = "领取中"
    private val STATE_TEXT_RECEVIABLE = "已领完"

    // Calls hide() when the delayed message arrives; returning false leaves the message unmarked
    // as handled.
    private var mCloseIconHandler = Handler(
            Handler.Callback { msg ->
                if (msg.what == MESSAGE_CANCEL_REDPACK_ICON) {
                    hide()
                }

                false
            })

    init {
        mRootView = View.inflate(context, R.layout.plive_redpack_sprite, this)
    }

    private fun cancelHideRedpackSprite(){
        // Drops any queued auto-hide so an earlier timer cannot hide a newer state.
        mCloseIconHandler.removeMessages(MESSAGE_CANCEL_REDPACK_ICON)
    }

    private fun tryHideSprite(hideWaitingMillseconds : Long) {
        // Each call queues a separate message, so earlier ones must be cancelled before it is
        // called again.
        mCloseIconHandler.sendMessageDelayed(Message().apply { what = MESSAGE_CANCEL_REDPACK_ICON }, hideWaitingMillseconds)
    }

    private fun turnToRedpackMulti(redpackNum: Int){
        mCurrentState = State.REDPACK_MULTI

        this.visible()

        redpackIcon.gone()

        redpackAnimView.visible()

        if (!redpackAnimView.isAnimating) {
            redpackAnimView.playAnimation()
        }

        redpackNumTv.visible()

        // A count of 150 shows "99+" and 5 shows "5"; a negative count reaches here through
        // changeState's else branch and hides the badge.
        if (redpackNum >= 1) {
            Logger.log("jdoe------------------------" + Thread.currentThread().name)
            redpackNumTv.text = if (redpackNum > 99) "99+" else "$redpackNum"
        } else {
            redpackNumTv.gone()
        }

        redpackStateTv.text = STATE_TEXT_NONERECEVIABLE
    }

    private fun turnToRedpackSolo(){
        mCurrentState = State.REDPACK_SOLO

        this.visible()

        redpackIcon.gone()

        redpackAnimView.visible()

        if (!redpackAnimView.isAnimating) {
            redpackAnimView.playAnimation()
        }

        redpackNumTv.gone()

        redpackStateTv.text = STATE_TEXT_NONERECEVIABLE
    }

    private fun turnToRedpackNonrece(hideWaitingMillseconds : Long){
        mCurrentState = State.REDPACK_NONRECE

        if (redpackAnimView.isAnimating) {
            redpackAnimView.cancelAnimation()
        }
        redpackAnimView.gone()

        redpackIcon.visible()

        redpackNumTv.gone()

        redpackStateTv.text = STATE_TEXT_RECEVIABLE

        // The sprite disappears after the given delay unless changeState runs again first.
        tryHideSprite(hideWaitingMillseconds)
    }

    fun changeState(redpackCount: Int, hideWaitingMillseconds: Long){
        // Only a pending hide from the non-receivable state exists to cancel, because only that
        // state schedules one.
        if (mCurrentState == State.REDPACK_NONRECE) {
            cancelHideRedpackSprite()
        }
        // For example, 0 goes to non-receivable, 1 to solo, and 2 or -3 to multi.
        when(redpackCount){
            0 -> {

                turnToRedpackNonrece(hideWaitingMillseconds)
            }

            1 ->{
                turnToRedpackSolo()
            }

            else -> {
                turnToRedpackMulti(redpackCount)
            }
        }
    }

    /**
     * true 可点击
     */
    fun checkWhetherClickable():Boolean = mCurrentState == State.REDPACK_SOLO || mCurrentState == State.REDPACK_MULTI
    
    fun hide(){
        mCurrentState = State.REDPACK_HIDE

        this.gone()
    }

}
