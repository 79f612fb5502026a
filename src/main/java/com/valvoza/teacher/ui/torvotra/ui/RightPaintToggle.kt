package com.valvoza.teacher.ui.torvotra.ui

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import app.ext2.ViewUtils
import app.ui.animation.animateScale
import com.valvoza.teacher.ui.torvotra.R

// Scales the paint button in when shown and out when hidden; hiding also hides the pen layout.
class RightPaintToggle(val parent: LiveClassOnCreateAction) : (Boolean) -> Unit {
    override fun invoke(isVisible: Boolean) {
        if (isVisible) {
            // Guard skips the show animation when the button is already visible, so a repeated
            // show call doesn't restart it from zero scale.
            if (parent.activity.findViewById<ImageView>(R.id.right_paint_iv).visibility != View.VISIBLE) {
                parent.activity.findViewById<ImageView>(R.id.right_paint_iv).animateScale(0f, 0f, 1f, 1f, duration = 300, AccelerateInterpolator(), RightPaintShowAnimationEnd(this))
            }
        } else {
            // The pen layout is hidden on every hide call, even when the button is already hidden.
            ViewUtils.gone(parent.activity.findViewById<FrameLayout>(R.id.penLayout))
            if (parent.activity.findViewById<ImageView>(R.id.right_paint_iv).visibility == View.VISIBLE) {
                // Scales from full size to zero over 300 ms. The end callback goes in as the named
                // onEnd argument.
                parent.activity.findViewById<ImageView>(R.id.right_paint_iv).animateScale(1f, 1f, 0f, 0f, duration = 300, AccelerateInterpolator(), onEnd = RightPaintHideAnimationEnd(this))
            }
        }
    }
}
