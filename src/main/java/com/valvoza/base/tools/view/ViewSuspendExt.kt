/*
 * Suspending helpers that resume a coroutine on an animator's end, a view's layout pass or a
 * posted runnable. Each registers a one-shot callback, and the added listeners are removed once
 * they fire or the coroutine is cancelled.
 */
package com.valvoza.base.tools.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 挂起直到动画结束。
 *
 * 至多触发一次回调，结束方式（正常 END / CANCEL / 外部 cancel）都会移除监听器。
 * 正常结束恢复挂起点，外部取消或中途取消则取消协程。
 */
suspend fun Animator.awaitEnd() = suspendCancellableCoroutine<Unit> {
    // Cancelling the coroutine cancels the animator, which, if running, then reaches
    // onAnimationEnd and removes the listener.
    it.invokeOnCancellation { this.cancel() }
    addListener(object : AnimatorListenerAdapter() {
        private var endedNormally = true
        override fun onAnimationCancel(animation: Animator) { endedNormally = false }
        override fun onAnimationEnd(animation: Animator) {
            animation.removeListener(this)
            // A cancel callback comes before end, so the coroutine is cancelled instead of
            // resumed; the isActive check skips it when already cancelled.
            if (it.isActive) if (endedNormally) it.resume(Unit) else it.cancel()
        }
    })
}

/**
 * 挂起直到 View 布局完成（[android.view.View.OnLayoutChangeListener]）。
 *
 * 本方法仅观察目标 View 自身布局变化。
 *
 * 注意：目标 View 必须已在窗口中，否则 Listener 永远不会触发，挂起点不会恢复。
 */
suspend fun View.awaitLayoutComplete() = suspendCancellableCoroutine<Unit> { cont ->
    val listener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // The listener is removed before resuming, so a later layout cannot resume the
            // continuation again.
            view.removeOnLayoutChangeListener(this)
            cont.resume(Unit)
        }
    }
    // Cancellation before any layout removes the listener so it never resumes a cancelled
    // continuation.
    cont.invokeOnCancellation { removeOnLayoutChangeListener(listener) }
    addOnLayoutChangeListener(listener)
}

/**
 * 挂起直到通过 [View.post] 投递的任务被执行
 *
 * 注意：目标 View 未 Attach 到窗口时，任务在 Attach 后才会执行。
 */
suspend fun View.awaitPost() = suspendCancellableCoroutine<Unit> { cont ->
    post { cont.resume(Unit) }
}
