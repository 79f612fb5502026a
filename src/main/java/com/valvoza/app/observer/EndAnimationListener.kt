/*
 * Hides the animated view and then runs the given callback when an Animation ends; start and
 * repeat events do nothing.
 */
package com.valvoza.app.observer

import android.view.View
import android.view.animation.Animation
import app.ext2.gone

internal class EndAnimationListener(
    private val view: View,
    private val end: () -> Unit
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        view.gone()
        end()
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

}
