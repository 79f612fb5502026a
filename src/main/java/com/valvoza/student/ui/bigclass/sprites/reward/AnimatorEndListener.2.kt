package com.valvoza.student.ui.bigclass.sprites.reward

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

/**
 * Calls callback only on end; cancel, repeat and start do nothing, and neither does a null
 * callback.
 */
class AnimatorEndListener(
    private val view: LottieAnimationView,
    private val callback: (() -> Unit)?
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationEnd(animator: Animator) {
        callback?.invoke()
    }
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationStart(animator: Animator) {}
}
