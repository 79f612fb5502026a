package app.module.animation

import android.view.View
import android.view.animation.Interpolator

object AnimationHelper {

    /** The view slides in from [offsetY] above or below its place, fading in when [fade]. */
    fun slideIn(view: View, offsetY: Float, fade: Boolean, interpolator: Interpolator) {
        view.translationY = offsetY
        if (fade) view.alpha = 0f
        view.animate().translationY(0f).alpha(1f).setInterpolator(interpolator).setDuration(500).start()
    }
}
