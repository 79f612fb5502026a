/*
 * Wraps a listener-based animation call in a suspending function so coroutine code can await it.
 */
package ui.base.animation

import android.view.View
import android.view.animation.Animation
import lib.ui.view.anim.AnimationHelper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// Suspends until the view's animation has ended.
suspend fun awaitAnimation(
    view: View,
    duration: Int = 300,
    fillAfter: Boolean = true
) = suspendCoroutine<Unit> {
    AnimationHelper.playAnimation(view, duration, object: Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }
        override fun onAnimationStart(animation: Animation?) {
        }
        // Only this callback resumes the coroutine; if it never fires, the caller stays suspended.
        override fun onAnimationEnd(animation: Animation?) {
            it.resume(Unit)
        }
    }, fillAfter)
}
