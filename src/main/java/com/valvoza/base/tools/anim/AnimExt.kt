/*
 * Adds fade and slide animations to any View. Fades are delegated to ViewAnimUtils with a listener
 * that forwards only the end event. Suspend overloads wrap the callback versions through
 * callSuspend, so a coroutine resumes once the fade ends. Slides drive the view's
 * ViewPropertyAnimator along an axis picked by a DIRECTION_ constant, calling ViewUtils.show when
 * a slide-in starts and ViewUtils.hide when a slide-out ends.
 */
package com.valvoza.base.tools.anim

import android.view.View
import android.view.animation.Animation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import lib.common.anim.util.ViewAnimUtils
import app.ext2.ViewUtils

/**
 * Direction codes read by slideIn and slideOut. Any other value skips the translation step, but
 * the animator still gets its duration and show or hide action and is started.
 */
const val DIRECTION_LEFT = 1
const val DIRECTION_TOP = 2
const val DIRECTION_RIGHT = 3
const val DIRECTION_BOTTOM = 4

private const val DEFAULT_SLIDE_DURATION = 100L
private const val DEFAULT_FADE_DURATION = 200

// Suspends until the action calls its onEnd callback.
private suspend fun callSuspend(action: ((onEnd: () -> Unit) -> Unit)) = suspendCancellableCoroutine<Unit> {
    action { it.resume(Unit) }
}

/**
 * The three-argument call resolves to the callback overload, and `it` is callSuspend's resumer, so
 * this returns only after the fade's onAnimationEnd fires.
 */
suspend fun View.fadeIn(anim: Boolean = true, duration: Int = DEFAULT_FADE_DURATION) = callSuspend {
    fadeIn(anim, duration, it)
}

fun View.fadeIn(anim: Boolean = true, duration: Int = DEFAULT_FADE_DURATION, onEnd: (() -> Unit)? = null) {
    ViewAnimUtils.fadeIn(this, duration, object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            onEnd?.invoke()
        }

        override fun onAnimationStart(animation: Animation?) {}
    }, anim)
}

suspend fun View.fadeOut(anim: Boolean = true, duration: Int = DEFAULT_FADE_DURATION) = callSuspend {
    fadeOut(anim, duration, it)
}

fun View.fadeOut(anim: Boolean = true, duration: Int = DEFAULT_FADE_DURATION, onEnd: (() -> Unit)? = null) {
    ViewAnimUtils.fadeOut(this, duration, object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            onEnd?.invoke()
        }

        override fun onAnimationStart(animation: Animation?) {}
    }, anim)
}


/**
 * Translation is animated back to 0, so this only moves a view that was offset before, for example
 * by slideOut. Show runs when the animation starts.
 */
fun View.slideIn(direction: Int, duration: Long = DEFAULT_SLIDE_DURATION) {
    val animator = animate()
    when (direction) {
        DIRECTION_BOTTOM -> animator.translationY(0f)
        DIRECTION_LEFT -> animator.translationX(0f)
        DIRECTION_RIGHT -> animator.translationX(0f)
        DIRECTION_TOP -> animator.translationY(0f)
    }
    animator.duration = duration
    animator.withStartAction {
        ViewUtils.show(this)
    }
    animator.start()
}

/**
 * These four shortcuts use the default 100 ms duration.
 */
fun View.slideInTop() = slideIn(DIRECTION_TOP)

fun View.slideInLeft() = slideIn(DIRECTION_LEFT)

fun View.slideInRight() = slideIn(DIRECTION_RIGHT)

fun View.slideInBottom() = slideIn(DIRECTION_BOTTOM)

/**
 * The offset is the view's current size. For a 300px-wide view, DIRECTION_LEFT moves translationX
 * to -300. A view with zero size does not move, but it is still hidden when the animation ends.
 */
fun View.slideOut(direction: Int, duration: Long = DEFAULT_SLIDE_DURATION) {
    val animator = animate()
    when (direction) {
        DIRECTION_BOTTOM -> animator.translationY(this.height.toFloat())
        DIRECTION_LEFT -> animator.translationX(-this.width.toFloat())
        DIRECTION_RIGHT -> animator.translationX(this.width.toFloat())
        DIRECTION_TOP -> animator.translationY(-this.height.toFloat())
    }
    animator.duration = duration
    animator.withEndAction {
        ViewUtils.hide(this)
    }
    animator.start()
}

fun View.slideOutTop() = slideOut(DIRECTION_TOP)

fun View.slideOutLeft() = slideOut(DIRECTION_LEFT)

fun View.slideOutRight() = slideOut(DIRECTION_RIGHT)

fun View.slideOutBottom() = slideOut(DIRECTION_BOTTOM)
