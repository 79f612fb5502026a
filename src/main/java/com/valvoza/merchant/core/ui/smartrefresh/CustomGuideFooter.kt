/*
 * A SmartRefresh footer that works like the empty-text footer, but when guideEnabled is on it
 * turns the no-more-data label into the stored text followed by a tappable link that calls the
 * listener and then opens the guide. The blue-loading and centred-text flags are read only in
 * onInitialized. emptyText, guideEnabled and listener are read again each time setLoading(false)
 * runs, so changing them later affects the next no-more-data state. onStartAnimator and
 * setNoMoreData drive setLoading, and onFinish stops the Lottie animation.
 */
package com.valvoza.merchant.core.ui.smartrefresh

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.internal.InternalAbstract
import androidx.core.content.ContextCompat
import app.ext2.gone
import app.ext2.appendClickSpan
import app.ext2.visible
import com.valvoza.base.tools.view.setTextGravity
import com.valvoza.merchant.core.ext.openGuide
import com.valvoza.merchant.core.ui.R

class CustomGuideFooter constructor(context: Context) : InternalAbstract(View.inflate(context, R.layout.footer_guide, null)), RefreshFooter {

    private var listener: (() -> Unit)? = null
    private var lottieView: LottieAnimationView? = null
    private var loadingLayout: ConstraintLayout? = null
    private var guideContainer: FrameLayout? = null
    private var emptyTextView: TextView? = null
    private var blueLoading = false
    private var emptyText: String? = null
    private var centerText = false
    private var guideEnabled = true

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        super.onInitialized(kernel, height, maxDragHeight)
        // lottieView always refers to animation_view, even in blue mode, so onStartAnimator and
        // onFinish never play or cancel animation_view_blue.
        lottieView = view.findViewById(R.id.animation_view)
        loadingLayout = view.findViewById(R.id.loading_layout)
        guideContainer = view.findViewById(R.id.view_container)
        emptyTextView = view.findViewById<TextView>(R.id.empty_text)?.let {
            it.text = emptyText
            if (centerText) {
                it.setTextGravity(81)
            }
            it
        }
        if (blueLoading) {
            view.findViewById<View>(R.id.animation_view_blue).visible()
            view.findViewById<View>(R.id.animation_view).gone()
            view.findViewById<View>(R.id.loading_text).gone()
        } else {
            view.findViewById<View>(R.id.animation_view_blue).gone()
            view.findViewById<View>(R.id.loading_text).visible()
            view.findViewById<View>(R.id.animation_view).visible()
        }
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        super.onStartAnimator(refreshLayout, height, maxDragHeight)
        setLoading(true)
        lottieView?.let {
            if (!it.isAnimating) {
                it.playAnimation()
            }
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        val delay: Int = super.onFinish(refreshLayout, success)
        lottieView?.let {
            if (it.isAnimating) {
                it.cancelAnimation()
            }
        }
        return delay
    }

    /**
     * Always returns true. noMoreData true shows the label, with the guide link when it is
     * enabled, and false restores the loading layout.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        setLoading(!noMoreData)
        return true
    }

    fun setShowBlueLoading(blueLoading: Boolean) {
        this.blueLoading = blueLoading
    }

    fun setEmptyText(emptyText: String) {
        this.emptyText = emptyText
    }

    fun setListener(listener: (() -> Unit)?) {
        this.listener = listener
    }

    fun enableCenterText() {
        this.centerText = true
    }

    fun setGuideEnabled(enabled: Boolean) {
        guideEnabled = enabled
    }

    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            loadingLayout?.visible()
            emptyTextView?.gone()
        } else {
            loadingLayout?.gone()
            emptyTextView?.visible()
            // With the guide disabled, the label keeps whatever text onInitialized set.
            if (guideEnabled) {
                emptyTextView?.let {
                    // The text is reset before the link is appended, so repeated no-more-data
                    // calls do not stack links. A null or empty emptyText leaves only the link;
                    // otherwise two line breaks separate the text from it.
                    it.text = if (!emptyText.isNullOrEmpty()) "$emptyText\n\n" else ""
                    it.appendClickSpan(
                            "", ContextCompat.getColor(it.context, R.color.guide_link), false) {
                        // The listener, if set, runs before openGuide on the same click.
                        listener?.invoke()
                        it.context.openGuide()
                    }
                }
            }
        }
    }
}
