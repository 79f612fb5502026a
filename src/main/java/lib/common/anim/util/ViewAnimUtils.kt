/*
 * Fades a view in or out with an AlphaAnimation, or switches its visibility at once, and passes
 * the animation's callbacks on to an optional caller listener. Both public calls go through the
 * private fade. It first stops any running animation on the view. Hiding is always left to the
 * end, so a fading-out view stays visible while it fades.
 */
package lib.common.anim.util

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

/** Shows or hides a view with an alpha fade of [duration] ms; without [anim] it switches at once. */
object ViewAnimUtils {
    @JvmStatic
    fun fadeIn(view: View, duration: Int, listener: Animation.AnimationListener?, anim: Boolean) =
        fade(view, true, duration, listener, anim)

    @JvmStatic
    fun fadeOut(view: View, duration: Int, listener: Animation.AnimationListener?, anim: Boolean) =
        fade(view, false, duration, listener, anim)

    private fun fade(view: View, show: Boolean, duration: Int, listener: Animation.AnimationListener?, anim: Boolean) {
        view.clearAnimation()
        // Both directions start from VISIBLE, because a fade-out has to be seen while it runs.
        view.visibility = View.VISIBLE
        if (!anim) {
            if (!show) view.visibility = View.GONE
            // On this path onAnimationStart is never called and onAnimationEnd gets null, so a
            // listener must accept a null animation.
            listener?.onAnimationEnd(null)
            return
        }
        // A fade-in runs alpha 0 to 1, a fade-out 1 to 0.
        view.startAnimation(AlphaAnimation(if (show) 0f else 1f, if (show) 1f else 0f).apply {
            this.duration = duration.toLong()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) { listener?.onAnimationStart(animation) }
                override fun onAnimationRepeat(animation: Animation?) { listener?.onAnimationRepeat(animation) }
                override fun onAnimationEnd(animation: Animation?) {
                    // The view is set GONE before the caller's end callback, so that callback
                    // already sees it hidden.
                    if (!show) view.visibility = View.GONE
                    listener?.onAnimationEnd(animation)
                }
            })
        })
    }
}
