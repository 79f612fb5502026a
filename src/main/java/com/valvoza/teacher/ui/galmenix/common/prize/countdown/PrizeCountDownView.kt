/*
 * Builds countdowns whose onUpdate is a holder's bindTime, so each tick passes the whole seconds
 * left to the view. The listener is passed through unchanged.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.countdown

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import prize.countdown.CountDownTextHolder
import prize.countdown.CountDownViewHolder

object PrizeCountDownView {
    fun createHoursCountDown(lifecycleOwner: LifecycleOwner, rootView: View, listener: PrizeCountDown.Listener? = null): PrizeCountDown {
        val holder = CountDownViewHolder(rootView)
        // The holder stays reachable only through this bound reference in onUpdate.
        return PrizeCountDown(lifecycleOwner, holder::bindTime, listener)
    }

    fun createTextCountDown(lifecycleOwner: LifecycleOwner, textView: TextView, listener: PrizeCountDown.Listener? = null): PrizeCountDown {
        val holder = CountDownTextHolder(textView)
        return PrizeCountDown(lifecycleOwner, holder::bindTime, listener)
    }
}
