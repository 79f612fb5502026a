/*
 * Shows a prize sprite whose countdown text is driven by a PrizeCountDown, with this view as its
 * listener for tick and end events. startCountDown replaces any running countdown and stores the
 * end callback. hide tears the countdown down, and show and hide start and stop an optional
 * periodic shake of the prize icon.
 */
package com.valvoza.teacher.ui.galmenix.prize.sprite

import android.content.Context
import android.util.AttributeSet
import android.view.animation.CycleInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ext2.gone
import app.ext2.visible
import app.ext2.visibleOrGone
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.prize.countdown.PrizeCountDown
import com.valvoza.teacher.ui.galmenix.prize.countdown.PrizeCountDownView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PrizeSprite @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), PrizeCountDown.Listener {

    // 是否启用奖品震动动画
    private var isEnableShakeAnim = false

    // 奖品震动动画协程
    private var animLauncher: Job? = null

    // 抽奖倒计时结束的回调
    private var endCallback: (() -> Unit)? = null

    /**
     * Rotates 0 to 10 degrees around a pivot at half the width and 75% of the height;
     * CycleInterpolator(5) swings it back and forth five times per 2000 ms pass, and repeatCount 1
     * gives two passes, about 4 seconds, shorter than the 5 second loop gap.
     */
    private val shakeAnimation = RotateAnimation(
        0F, 10F, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
        RotateAnimation.RELATIVE_TO_SELF, 0.75f
    ).apply {
        interpolator = CycleInterpolator(5F)
        repeatCount = 1
        duration = 2000
    }

    private var countDown: PrizeCountDown? = null

    init {
        inflate(context, R.layout.plive_prize_sprite, this)
    }

    private fun abortCountDown() {
        countDown?.destroy()
        countDown = null
    }

    /**
     * Returns null when the context is not a LifecycleOwner, and show then launches no shake
     * coroutine.
     */
    private fun getLifecycleOwner(): LifecycleOwner? = context as? LifecycleOwner

    /**
     * 隐藏
     */
    fun hide() {
        gone()
        //停止倒计时
        abortCountDown()
        //关闭抽奖震动动画
        if (isEnableShakeAnim) {
            val prizeIcon = findViewById<ImageView>(R.id.prizeIcon)
            prizeIcon.animation?.cancel()
            animLauncher = null
        }
    }

    /**
     * 显示
     */
    fun show() {
        visible()
        //开始抽奖震动动画
        if (isEnableShakeAnim) {
            // Runs in the owner's lifecycleScope, so it ends with that lifecycle; after a 5 second
            // wait it re-attaches the shake animation every 5 seconds.
            animLauncher = getLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Main) {
                delay(5000)
                while (true) {
                    val prizeIcon = findViewById<ImageView>(R.id.prizeIcon)
                    prizeIcon.animation = shakeAnimation
                    delay(5000)
                }
            }
        }
    }

    /**
     * 开始倒计时
     */
    fun startCountDown(lifecycleOwner: LifecycleOwner, countDownSeconds: Long,endCallback : (()->Unit)? = null) {
        //重置倒计时
        countDown?.destroy()
        // Overwrites any earlier callback, so only the latest caller is notified, from
        // onCountDownEnd.
        this.endCallback = endCallback
        countDown =
            PrizeCountDownView.createTextCountDown(
                lifecycleOwner,
                findViewById(R.id.prizeCountDownTime),
                this
            ).apply {
                start(countDownSeconds)
            }

    }

    /**
     * 倒计时结束
     */
    override fun onCountDownEnd() {
        // Hides the time label before invoking the callback.
        findViewById<TextView>(R.id.prizeCountDownTime).gone()
        endCallback?.invoke()
    }

    /**
     * 倒计时中
     */
    override fun onCountDownTick(deltaTimeMillis: Long, countDownTimeMillis: Long) {
        // Keeps the label visible while the remaining time is zero or more, and hides it once it
        // goes negative.
        findViewById<TextView>(R.id.prizeCountDownTime).visibleOrGone(
            countDownTimeMillis >= 0
        )
    }
}
