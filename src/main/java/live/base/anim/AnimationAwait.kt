/*
 * Lets a coroutine wait for a view animation to finish by listening for that animation's end.
 */
package live.base.anim

import android.view.View
import android.view.animation.Animation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Suspends until the view's running animation has ended (at once when it has none). */
suspend fun awaitAnimationEnd(view: View) {
    // An animation that has not started or has already ended returns at once, because no end
    // callback would come.
    val animation = view.animation?.takeIf { it.hasStarted() && !it.hasEnded() } ?: return
    // The listener set here takes the place of any listener the animation already had.
    suspendCancellableCoroutine<Unit> { cont ->
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit
            override fun onAnimationRepeat(animation: Animation) = Unit
            override fun onAnimationEnd(animation: Animation) {
                // After cancellation the coroutine is not resumed.
                if (cont.isActive) cont.resume(Unit)
            }
        })
    }
}
