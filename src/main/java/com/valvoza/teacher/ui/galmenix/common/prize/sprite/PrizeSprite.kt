/*
 * A ConstraintLayout that shows a prize icon with a text countdown, and can shake the icon when
 * its shake flag is set. show and hide switch the view's visibility; with shaking on, show runs a
 * coroutine that reassigns a rotate animation to the icon, and hide cancels it. startCountDown
 * installs a countdown that reports back through the Listener methods, where the end hides the
 * text and runs the stored callback.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.sprite

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.prize.countdown.PrizeCountDown
import com.valvoza.teacher.ui.galmenix.common.prize.countdown.PrizeCountDownView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ext2.gone
import app.ext2.setVisible
import app.ext2.visible
import kotlin.jvm.JvmOverloads

class PrizeSprite @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), PrizeCountDown.Listener {

    private var countDown: PrizeCountDown? = null
    private var onEndCallback: (() -> Unit)? = null
    private var animLauncher: Job? = null
    private var isEnableShakeAnim = false

    /**
     * Pivots at half the width and three quarters of the height; the cycle interpolator swings it
     * five times between -10 and +10 degrees over 2000 ms, and one repeat makes each shake last 4
     * s.
     */
    private val shakeAnimation = RotateAnimation(0f, 10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.75f).apply {
        interpolator = CycleInterpolator(5f)
        repeatCount = 1
        duration = 2000
    }

    init {
        inflate(context, R.layout.galmenix_prize_sprite, this)
    }

    private fun abortCountDown() {
        countDown?.destroy()
        countDown = null
    }

    /**
     * Null when the context is not a LifecycleOwner, in which case show starts no shake loop.
     */
    private fun getLifecycleOwner(): LifecycleOwner? {
        return context as? LifecycleOwner
    }

    fun hide() {
        gone()
        abortCountDown()

        if (isEnableShakeAnim) {
            findViewById<ImageView>(R.id.prizeIcon).also {
                it.animation?.cancel()
                animLauncher = null
            }
        }
    }

    fun show() {
        visible()
        if (isEnableShakeAnim) {
            // Tied to the owner's lifecycle scope, so the loop ends when that scope is cancelled.
            animLauncher = getLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Main) {
                delay(5_000)
                // Replays the shake animation every five seconds
                while (true) {
                    findViewById<ImageView>(R.id.prizeIcon).also {
                        it.animation = shakeAnimation
                    }
                    delay(5_000)
                }
            }
        }
    }

    /**
     * Destroys any earlier countdown first so only one drives the text view, and replaces the
     * earlier callback.
     */
    fun startCountDown(lifecycleOwner: LifecycleOwner, countDownSeconds: Long, onCountDownEnd: (() -> Unit)? = null) {
        countDown?.destroy()
        onEndCallback = onCountDownEnd
        countDown = PrizeCountDownView.createTextCountDown(lifecycleOwner, findViewById(R.id.prizeCountDownTime), this).also {
            it.start(countDownSeconds)
        }
    }

    override fun onCountDownEnd() {
        findViewById<TextView>(R.id.prizeCountDownTime).gone()
        onEndCallback?.invoke()
    }

    /**
     * Keeps the text visible while the remaining time is zero or more.
     */
    override fun onCountDownTick(deltaTimeMillis: Long, countDownTimeMillis: Long) {
        findViewById<TextView>(R.id.prizeCountDownTime).also {
            it.setVisible(countDownTimeMillis >= 0L)
        }
    }
}
