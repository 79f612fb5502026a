/*
 * Provides a pull-up footer for a SmartRefresh layout that switches between a Lottie loading
 * animation and a tip text, and can show a prompt to bind WeChat. The library calls onInitialized
 * first, which finds the views and builds the prompt. onStartAnimator, onFinish and setNoMoreData
 * then switch between the loading and tip states.
 */
package com.valvoza.merchant.core.ui.smartrefresh

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.internal.InternalAbstract
import androidx.core.content.ContextCompat
import app.ext2.appendClickSpan
import app.ext2.appendColoredText
import app.ext2.gone
import app.ext2.onLongClick
import app.ext2.showIf
import app.ext2.visible
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.ui.R
import com.valvoza.merchant.ui.account.AccountUIApi

import kotlinx.coroutines.launch

import com.valvoza.base.tools.coroutine.viewScope

class SmartLayoutBindFooter(context: Context) :
    InternalAbstract(View.inflate(context, R.layout.layout_smart_bind_footer, null)), RefreshFooter {

    /**
     * All four view references stay null until onInitialized looks them up, so every use goes
     * through safe calls.
     */
    private var loadingAnimation: LottieAnimationView? = null
    private var loadingText: TextView? = null
    private var contentLayout: FrameLayout? = null
    private var bindButton: TextView? = null

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        super.onInitialized(kernel, height, maxDragHeight)
        loadingAnimation = getView().findViewById(R.id.footerLoadingView)
        loadingAnimation?.setAnimation(R.raw.footer_loading)
        loadingText = getView().findViewById(R.id.footerTipTv)
        contentLayout = getView().findViewById(R.id.bindLayout)
        bindButton = contentLayout?.findViewById(R.id.bindTv)
        initFooter()
    }

    private fun initFooter() {
        // The whole bind area is hidden unless CharacterManager.needBindWx() returns true, and
        // this is checked only once, at initialization.
        contentLayout?.showIf(CharacterManager.needBindWx())

        bindButton?.let {
            // Clearing the text first stops the three appended segments from piling up if this
            // runs again.
            it.text = ""
            it.appendColoredText("未显示全部课程？ ", ContextCompat.getColor(it.context, R.color.bind_footer_text))
            // The middle segment is a clickable span in the link color; tapping it launches
            // AccountUIApi.bindWx() in the coroutine scope returned by viewScope().
            it.appendClickSpan("绑定微信", ContextCompat.getColor(it.context, R.color.bind_footer_link), false) {
                it.viewScope().launch {
                    AccountUIApi.bindWx()
                }
            }
            it.appendColoredText("试试", ContextCompat.getColor(it.context, R.color.bind_footer_text))
            // Returning true consumes long presses on the prompt.
            it.onLongClick {
                true
            }
        }
    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, maxDragHeight: Int) {
        super.onStartAnimator(layout, height, maxDragHeight)
        // Starting a load always swaps the tip text for the animation, and playback starts only if
        // it is not already running.
        setLoading(true)
        if (loadingAnimation?.isAnimating == false) {
            loadingAnimation?.playAnimation()
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        val finish = super.onFinish(refreshLayout, success)
        if (loadingAnimation?.isAnimating == true) {
            // Only the animation is stopped here: the views keep their loading visibility, and the
            // base class's result is returned unchanged.
            loadingAnimation?.cancelAnimation()
        }
        return finish
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // With no more data the tip text replaces the animation, and with more data the animation
        // comes back; true is always returned.
        setLoading(!noMoreData)
        return true
    }

    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            loadingAnimation?.visible()
            loadingText?.gone()
        } else {
            loadingAnimation?.gone()
            loadingText?.visible()
        }
    }
}
