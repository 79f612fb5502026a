/*
 * Pull-to-refresh header that inflates its own layout and drives a Lottie animation from drag
 * progress. The animation view is only found once the refresh kernel calls onInitialized, so it
 * stays null before then and every use is null-guarded.
 */
package com.valvoza.app.ui.study.smartrefresh

import android.content.Context
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.internal.InternalAbstract
import com.valvoza.app.ui.study.R

class ValvozaHeader(context: Context): InternalAbstract(View.inflate(context, R.layout.xe_study_refresh_header, null)), RefreshHeader {

    private var lottieView: LottieAnimationView? = null

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        super.onInitialized(kernel, height, maxDragHeight)
        lottieView = view.findViewById(R.id.refresh_header_lottie)
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        // While the finger is dragging, the animation is started once and left running rather than
        // restarted on every move.
        if (isDragging) {
            lottieView?.let {
                if (!it.isAnimating) {
                    it.playAnimation()
                }
            }
        } else {
            // The animation is only cancelled after release, once the header has fully retracted
            // to percent 0. At partial percents it keeps playing through the refresh.
            if (percent == 0f) {
                lottieView?.let {
                    if (it.isAnimating) {
                        it.cancelAnimation()
                    }
                }
            }
        }

    }
}
