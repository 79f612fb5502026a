/*
 * Runs a callback once when a Lottie animation ends, then detaches itself so later plays do not
 * fire it again; start, cancel and repeat events are ignored.
 */
package com.valvoza.student.ui.bigclass.sprites.reward

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

class AnimatorEndListener(private val view: LottieAnimationView, private val callback: (()->Unit)?) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {

    }

    override fun onAnimationEnd(animator: Animator) {
        view.removeAnimatorListener(this)
        callback?.invoke()
    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationRepeat(animator: Animator) {

    }
}
