/*
 * Creates PrizeCountDown objects whose seconds callback is a holder's bindTime, one variant for a
 * layout and one for a TextView; each result stays idle until start(seconds) is called.
 */
package com.valvoza.teacher.ui.galmenix.prize.countdown

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import prize.countdown2.CountDownHolder
import prize.countdown2.TimeTextHolder

/**
 * 在 UI层 创建绑定视图的倒计时任务
 * 示例：
 *
 * ```
 * viewModel.prizeInfo
 *      .observe(viewLifecycleOwner) {
 *          val countDown = PrizeCountDownView.createHoursCountDown(
 *              viewLifecycleOwner,
 *              mainLayoutContainer.rlPrize
 *          )
 *          countDown.start(it.data.countDownTimeSeconds)
 *      }
 * ```
 */
object PrizeCountDownView {

    /**
     * 创建 数字类型 的倒计时
     */
    fun createHoursCountDown(
        lifecycleOwner: LifecycleOwner,
        rootView: View,
        listener: PrizeCountDown.Listener? = null,
    ): PrizeCountDown {
        val holder = CountDownHolder(rootView)
        // bindTime receives remaining milliseconds divided by 1000, so 2,999 ms shows 2;
        // lifecycleOwner pauses it on onStop, resumes it on onStart and stops it on onDestroy.
        return PrizeCountDown(lifecycleOwner, holder::bindTime, listener)
    }

    /**
     * 创建 文本 类型 的倒计时
     */
    fun createTextCountDown(
        lifecycleOwner: LifecycleOwner,
        textView: TextView,
        listener: PrizeCountDown.Listener? = null,
    ): PrizeCountDown {
        val holder = TimeTextHolder(textView)
        // Only the holder differs from the numeric variant.
        return PrizeCountDown(lifecycleOwner, holder::bindTime, listener)
    }

}
