/*
 * Shows a packet indicator in one of four states, picked by show(count, delay). A count of 0 swaps
 * the Lottie animation for the static icon, shows doneText and posts a delayed hide. A count of 1
 * plays the animation with no number, and any other count also shows the number. The state field
 * records which branch ran last, and isActive reads it. Every child lookup relies on the layout
 * inflated in init, so the helpers only work after construction.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.sprite

import com.valvoza.teacher.ui.galmenix.R

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import app.ext2.hideView
import app.ext2.showView

class GalmeNixRedpackSprite @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val receivingText = "领取中"
    private val doneText = "已领完"
    /**
     * Only showReceived leaves the state at REDPACK_NONRECE, which is the one state with a pending
     * delayed hide; show() reads it to know whether to cancel that hide.
     */
    private var state = State.REDPACK_HIDE
    private val messageWhat = -1
    /**
     * The Handler is bound to the Looper of the thread that builds the view. Its callback hides
     * the view only for messages tagged messageWhat, and returning false lets
     * Handler.handleMessage still run.
     */
    private var handler: Handler = Handler { msg ->
        if (msg.what == messageWhat) {
            hide()
        }
        false
    }

    private fun cancelHide() {
        // This drops every queued hide at once, so a hide scheduled earlier cannot fire after the
        // sprite has moved to a new state.
        handler.removeMessages(messageWhat)
    }

    private fun scheduleHide(delay: Long) {
        val msg = Message().apply { what = messageWhat }
        handler.sendMessageDelayed(msg, delay)
    }

    init {
        View.inflate(context, R.layout.H8, this)
    }

    private fun showMultiCount(count: Int) {
        state = State.REDPACK_MULTI
        showView(this)

        val imageRedpackIco: ImageView = findViewById(R.id.Go)
        hideView(imageRedpackIco)

        val lottieAnimViewRedpack: LottieAnimationView =
            findViewById(R.id.Eo)
        showView(lottieAnimViewRedpack)
        if (!lottieAnimViewRedpack.isAnimating()) {
            lottieAnimViewRedpack.playAnimation()
        }

        val textRedpackNum: TextView = findViewById(R.id.lp)
        showView(textRedpackNum)
        // A count of 150 shows "99+" and 42 shows "42"; zero or negative counts hide the number
        // while the animation keeps playing.
        if (count >= 1) {
            zlc.season.rxdownload3.helper.c("demouser------------------------" + Thread.currentThread().name)
            textRedpackNum.text = if (count > 99) "99+" else count.toString()
        } else {
            hideView(textRedpackNum)
        }

        val textRedpackState: TextView = findViewById(R.id.pp)
        textRedpackState.text = receivingText
    }

    /**
     * Unlike the other two branches, this does not call showView on the layout, so it only changes
     * a sprite that is already visible and then hides it after delay.
     */
    private fun showReceived(delay: Long) {
        state = State.REDPACK_NONRECE
        val imageRedpackIco: ImageView = findViewById(R.id.Go)
        val lottieAnimViewRedpack: LottieAnimationView =
            findViewById(R.id.Eo)
        if (lottieAnimViewRedpack.isAnimating()) {
            lottieAnimViewRedpack.cancelAnimation()
        }
        hideView(lottieAnimViewRedpack)
        showView(imageRedpackIco)

        val textRedpackNum: TextView = findViewById(R.id.lp)
        hideView(textRedpackNum)

        val textRedpackState: TextView = findViewById(R.id.pp)
        textRedpackState.text = doneText

        scheduleHide(delay)
    }

    private fun showSolo() {
        state = State.REDPACK_SOLO
        showView(this)

        val imageRedpackIco: ImageView = findViewById(R.id.Go)
        hideView(imageRedpackIco)

        val lottieAnimViewRedpack: LottieAnimationView =
            findViewById(R.id.Eo)
        showView(lottieAnimViewRedpack)
        if (!lottieAnimViewRedpack.isAnimating()) {
            lottieAnimViewRedpack.playAnimation()
        }

        val textRedpackNum: TextView = findViewById(R.id.lp)
        hideView(textRedpackNum)

        val textRedpackState: TextView = findViewById(R.id.pp)
        textRedpackState.text = receivingText
    }

    /** 0 shows the "all received" state and hides after [delay], 1 a single packet, more a counter. */
    fun show(count: Int, delay: Long) {
        // For example, show(0, 3000) followed by show(5, 0) within three seconds cancels the
        // pending hide, so the counter "5" stays on screen.
        if (state == State.REDPACK_NONRECE) {
            cancelHide()
        }
        if (count == 0) {
            showReceived(delay)
        } else if (count == 1) {
            showSolo()
        } else {
            showMultiCount(count)
        }
    }

    fun isActive(): Boolean {
        return (state == State.REDPACK_SOLO || state == State.REDPACK_MULTI)
    }

    fun hide() {
        state = State.REDPACK_HIDE
        hideView(this)
    }

    enum class State {
        REDPACK_SOLO,
        REDPACK_MULTI,
        REDPACK_NONRECE,
        REDPACK_HIDE
    }
}
