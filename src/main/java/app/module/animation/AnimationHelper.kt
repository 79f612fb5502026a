package app.module.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.view.View
import com.valvoza.base.tools.ext.toPx
import component.ext.show
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 入场动画
 */
suspend fun slideIn(
    view: View,
    offset: Float,
    withDelay: Boolean,
    interpolator: TimeInterpolator
) {
    // The offset is set before show(), so the view never draws at its resting position first.
    view.translationY = view.toPx(offset)
    view.show()
    // Suspends until onAnimationEnd. suspendCoroutine ignores cancellation, so a cancelled caller
    // still waits here.
    suspendCoroutine { continuation ->
        val animation = view.animate()
            .translationY(0f)
            .setDuration(200)
            .setStartDelay(if (withDelay) 200 else 0)
            .setInterpolator(interpolator)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    continuation.resume(Unit)
                }
            })
        animation.start()
    }
}
