/*
 * A SmartRefresh footer that plays a Lottie animation while more items load and switches to a text
 * label once the layout reports no more data. The setters only store flags, and onInitialized
 * reads them once to set the empty text, its gravity and which loading animation shows, so they
 * must be called before the footer is initialised. setLoading is the single switch between the
 * loading layout and the label, driven by onStartAnimator and setNoMoreData.
 */
package com.valvoza.merchant.core.ui.smartrefresh

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.internal.InternalAbstract
import app.ext2.gone
import app.ext2.visible
import com.valvoza.base.tools.view.setTextGravity
import com.valvoza.merchant.core.ui.R

/**
 * 自定义 footerView，加载时显示动画，没有更多数据时显示文案
 */
class CustomEmptyTextSmartLayoutFooter: InternalAbstract , RefreshFooter {

    /**
     * These view references stay null until onInitialized looks them up, so earlier calls to
     * setLoading leave the views untouched.
     */
    private var lottieView: LottieAnimationView? = null
    private var loadingLayout: ConstraintLayout? = null
    private var emptyTextView: TextView? = null
    private var blueLoading = false
    private var emptyText: String? = null
    private var centerText = false

    constructor(context: Context) : super(View.inflate(context, R.layout.footer_empty_text, null)) {
    }
    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        super.onInitialized(kernel, height, maxDragHeight)
        lottieView = view.findViewById(R.id.animation_view)
        loadingLayout = view.findViewById(R.id.loading_layout)
        emptyTextView = view.findViewById<TextView>(R.id.empty_text)?.let {
            it.text = emptyText
            if (centerText) {
                it.setTextGravity(81)
            }
            it
        }
        // Blue mode shows animation_view_blue and hides the default animation and the loading
        // text. lottieView still points at animation_view, so start and finish only play or cancel
        // the default one.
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


    /**
     * Returns the base class delay unchanged; stopping the animation does not add to it.
     */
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
     * Returns true for both values. noMoreData true shows the empty label, and false brings the
     * loading layout back.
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

    fun enableCenterText() {
        this.centerText = true
    }

    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            loadingLayout?.visible()
            emptyTextView?.gone()
        }  else {
            loadingLayout?.gone()
            emptyTextView?.visible()
        }
    }
}
