/*
 * Extension functions that attach animation lifecycle callbacks to a LottieAnimationView. Each one
 * builds an anonymous Animator.AnimatorListener whose chosen events call the given lambda with the
 * view itself rather than the Animator. Each then registers that listener through
 * addAnimatorListener and returns it. Nothing is shared between calls, so every call adds one more
 * listener, and registering twice makes both fire.
 */
package com.valvoza.base.tools.anim

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

/**
 * LottieAnimationView增加监听器
 *
 * @param onEnd 动画结束
 * @param onStart 动画开始
 * @param onCancel 动画取消
 * @param onRepeat 动画重复
 */
inline fun LottieAnimationView.addListener(
    crossinline onEnd: (view: LottieAnimationView) -> Unit = {},
    crossinline onStart: (view: LottieAnimationView) -> Unit = {},
    crossinline onCancel: (view: LottieAnimationView) -> Unit = {},
    crossinline onRepeat: (view: LottieAnimationView) -> Unit = {}
): Animator.AnimatorListener {
    // The lambdas are crossinline because they run inside this object rather than in the inline
    // body; onEnd, onStart, onCancel and onRepeat default to empty lambdas, so events not given
    // here do nothing.
    val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) = onRepeat(this@addListener)

        override fun onAnimationEnd(animator: Animator) = onEnd(this@addListener)

        override fun onAnimationCancel(animator: Animator) = onCancel(this@addListener)

        override fun onAnimationStart(animator: Animator) = onStart(this@addListener)
    }
    addAnimatorListener(animatorListener)
    // The listener is returned so the caller can keep a reference to it, for example to remove it
    // later; otherwise the anonymous object could not be reached.
    return animatorListener
}

/**
 * LottieAnimationView增加动画取消监听
 *
 * @param action 动画取消
 */
inline fun LottieAnimationView.doOnCancel(
    crossinline action: (view: LottieAnimationView) -> Unit
): Animator.AnimatorListener {
    // Only onAnimationCancel forwards to action; the other three events are ignored.
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) = Unit

        override fun onAnimationEnd(animator: Animator) = Unit

        override fun onAnimationCancel(animator: Animator) = action(this@doOnCancel)

        override fun onAnimationStart(animator: Animator) = Unit
    }
    addAnimatorListener(listener)
    return listener
}

/**
 * LottieAnimationView增加动画结束监听
 *
 * @param action 动画结束
 */
inline fun LottieAnimationView.doOnEnd(
    crossinline action: (view: LottieAnimationView) -> Unit
): Animator.AnimatorListener {
    // Only the end event reaches action, passing the view this listener was added to.
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) = Unit

        override fun onAnimationEnd(animator: Animator) = action(this@doOnEnd)

        override fun onAnimationCancel(animator: Animator) = Unit

        override fun onAnimationStart(animator: Animator) = Unit
    }
    addAnimatorListener(listener)
    return listener
}

/**
 * LottieAnimationView增加动画重复监听
 *
 * @param action 动画重复
 */
inline fun LottieAnimationView.doOnRepeat(
    crossinline action: (view: LottieAnimationView) -> Unit
): Animator.AnimatorListener {
    // Only onAnimationRepeat calls action, once for each repeat of the animation.
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) = action(this@doOnRepeat)

        override fun onAnimationEnd(animator: Animator) = Unit

        override fun onAnimationCancel(animator: Animator) = Unit

        override fun onAnimationStart(animator: Animator) = Unit
    }
    addAnimatorListener(listener)
    return listener
}

/**
 * LottieAnimationView增加动画开始监听
 *
 * @param action 动画开始
 */
inline fun LottieAnimationView.doOnStart(
    crossinline action: (view: LottieAnimationView) -> Unit
): Animator.AnimatorListener {
    // Only onAnimationStart calls action; nothing here removes the listener after it fires.
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) = Unit

        override fun onAnimationEnd(animator: Animator) = Unit

        override fun onAnimationCancel(animator: Animator) = Unit

        override fun onAnimationStart(animator: Animator) = action(this@doOnStart)
    }
    addAnimatorListener(listener)
    return listener
}
