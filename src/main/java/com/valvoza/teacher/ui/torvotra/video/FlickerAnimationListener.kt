/*
 * Shows the given ImageView when its animation starts and hides it three seconds after the
 * animation ends; repeats change nothing.
 */
package com.valvoza.teacher.ui.torvotra.video

import android.view.animation.Animation
import android.widget.ImageView
import app.ext2.hide
import app.ext2.show

class FlickerAnimationListener(private val iv: ImageView) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
        iv.show()
    }

    override fun onAnimationEnd(animation: Animation?) {
        iv.postDelayed({
            iv.hide()
        },3000)


    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
