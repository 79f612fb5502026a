package common.view.anim.interpolator

import android.view.animation.Interpolator

/** Ease-in-out (cubic): slow at both ends, fastest in the middle. */
class EaseInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float =
        if (input < 0.5f) 4 * input * input * input else 1 - Math.pow((-2.0 * input + 2), 3.0).toFloat() / 2
}
