/*
 * Wraps a CountdownTextTimer that is created on first use from the tv_timer view. This means
 * setTime may come before the view exists: the duration is kept in millis and applied when the
 * timer is built.
 */
package com.valvoza.teacher.ui.torvotra.widgets.timer

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.bigclass.timer.CountdownTextTimer
import board.widget.BaseBoardWidget
import com.valvoza.teacher.ui.torvotra.R

/** The console's countdown on the lecturer's board. */
class TimerWidget(private val lifecycleOwner: LifecycleOwner) : BaseBoardWidget() {
    private var countdown: CountdownTextTimer? = null
    private var millis = 0L

    override val layoutId get() = R.layout.bigclass_widget_timer

    private val timer: CountdownTextTimer
        get() = countdown ?: CountdownTextTimer(rootView!!.findViewById<TextView>(R.id.tv_timer)).also {
            it.setDuration(millis)
            countdown = it
        }

    fun setTime(ms: Long) = apply {
        millis = ms
        countdown?.setDuration(ms)
    }

    fun start() = timer.start()

    fun resume(ms: Long) = timer.run { setDuration(ms); start() }

    fun pause() = timer.cancel()

    fun reset() = timer.reset()

    fun restart() = timer.run { reset(); start() }

    override fun onHidden() {
        // This reads countdown instead of timer, so hiding never builds a timer just to cancel it.
        countdown?.cancel()
    }
}
