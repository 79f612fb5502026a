/*
 * Hides the given view when its animation ends and then runs the supplied callback, so the caller
 * learns only after the view is gone; start and repeat events are ignored.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import android.view.View
import android.view.animation.Animation
import app.ext2.hide

class AnimationEndListener(
    private val view: View,
    private val onEnd: () -> Unit,
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        view.hide()
        onEnd()
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

}
