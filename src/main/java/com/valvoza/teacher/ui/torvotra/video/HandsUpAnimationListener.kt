/*
 * Shows the given image when an animation starts and hides it again 3000 ms after the animation
 * ends; repeats change nothing.
 */
package com.valvoza.teacher.ui.torvotra.video

import android.view.animation.Animation
import android.widget.ImageView
import app.ext2.ViewUtils

class HandsUpAnimationListener(private val view: ImageView) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        ViewUtils.show(view)
    }

    override fun onAnimationEnd(animation: Animation?) {
        view.postDelayed({ ViewUtils.hide(view) }, 3000)
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
