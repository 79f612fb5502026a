/*
 * Suspend wrappers that let a coroutine wait for an animator's end, a layout change or a posted
 * runnable. Each one registers a listener or a runnable that resumes the coroutine when it fires.
 * awaitEnd and awaitLayoutComplete also undo their work if the coroutine is cancelled.
 */
package com.valvoza.base.tools.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

//把属性动画转为挂起行数，协程中可以通过animator.awaitEnd()实现等待动画结束。
suspend fun Animator.awaitEnd() = suspendCancellableCoroutine<Unit> { continuation ->
    continuation.invokeOnCancellation {
        // Cancelling the coroutine cancels the animator, which then reports cancel and end to the
        // listener below.
        cancel()
    }
    addListener(object : AnimatorListenerAdapter() {

        // Stays true unless onAnimationCancel runs first, since Animator reports a cancel before
        // the end.
        private var completed: Boolean = true

        override fun onAnimationCancel(animation: Animator) {
            completed = false
        }

        override fun onAnimationEnd(animation: Animator) {
            animation.removeListener(this)
            if (continuation.isActive) {
                if (completed) {
                    continuation.resume(Unit)
                } else {
                    // A cancelled animation cancels the waiting coroutine instead of resuming it
                    // normally.
                    continuation.cancel()
                }
            }
        }
    })
}

//把View的布局完成转为挂起行数，协程中可以通过view.awaitLayoutComplete()实现等待布局完成。
suspend fun View.awaitLayoutComplete(): Unit = suspendCancellableCoroutine { continuation ->
    val listener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // The listener is removed before resuming, so only the first layout change resumes the
            // coroutine and later layouts cannot resume it again.
            v.removeOnLayoutChangeListener(this)
            continuation.resume(Unit)
        }
    }
    continuation.invokeOnCancellation {
        removeOnLayoutChangeListener(listener)
    }
    addOnLayoutChangeListener(listener)
}

//把View的post行为转换为挂起函数，协程中可以通过view.awaitPost()实现挂起。
suspend fun View.awaitPost(): Unit = suspendCancellableCoroutine { continuation ->
    post {
        continuation.resume(Unit)
    }
}
