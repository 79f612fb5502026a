/*
 * Animates a view's left and right padding to each animator value.
 */
package com.valvoza.student.ui.bigclass.presenter

import android.animation.ValueAnimator
import android.view.View

class PaddingAnimatorListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val padding = animation.animatedValue.toString().toInt()
        // Top and bottom padding are reset to zero on every frame.
        view.setPadding(padding, 0, padding, 0)
    }
}
