/*
 * Slides the network tips view in and out with the system's short animation duration. A show makes
 * the view visible as the slide to its resting position begins. A hide slides it down by its own
 * height and then sets it to gone.
 */
package com.valvoza.student.ui.slive.liveroom.controller

import android.view.View
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.valvoza.base.theme.ThemeColors
import app.ext2.gone
import app.ext2.visible

class LiveNetworkTipsViewController(private val tipsView: View?) {

    private val animDuration by lazy {
        // Read lazily, on the first animation.
        ThemeColors.getInteger(android.R.integer.config_shortAnimTime).toLong()
    }

    fun setTipsVisible(visible: Boolean) {
        // With no view, both calls do nothing.
        val targetView = tipsView ?: return

        if (visible) {
            // A new animate() call cancels a running translation. A cancelled hide's end action
            // does not run, so showing mid-hide keeps the view visible.
            targetView.animate().translationY(0f)
                .setDuration(animDuration)
                .setInterpolator(LinearOutSlowInInterpolator())
                .withStartAction { showView(targetView) }
                .withEndAction { onShowAnimationEnd() }
                .start()
        } else {
            // The offset uses the view's current height, which is 0 before layout, so an
            // unmeasured view is hidden without moving.
            targetView.animate().translationY(targetView.height.toFloat())
                .setDuration(animDuration)
                .setInterpolator(LinearOutSlowInInterpolator())
                .withStartAction { onHideAnimationStart() }
                .withEndAction { hideView(targetView) }
                .start()
        }
    }

    private fun showView(view: View) {
        view.visible()
    }

    private fun hideView(view: View) {
        view.gone()
    }

    private fun onShowAnimationEnd() {

    }

    private fun onHideAnimationStart() {

    }
}
