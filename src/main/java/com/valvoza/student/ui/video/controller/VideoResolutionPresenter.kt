/*
 * Drives the video resolution control. A click on the resolution label opens a selection popup,
 * and a choice goes through switchTo, which shows a "switching" tip that stays up and passes the
 * resolution to onChangeResolution. The caller then reports the outcome through onSwitchSucceeded
 * or onSwitchFailed, which replace that tip with one a main-thread handler message clears after
 * two seconds. checkNetworkQuality shows a poor-network tip; its close button, wired in the view
 * controller, hides it and switches to 720P. The flags below decide whether updateTipsVisibility
 * brings a tip back, and every tip change goes through VideoResolutionViewController.
 */
package com.valvoza.student.ui.video.controller

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.onClick
import com.valvoza.shop.sdk.media.common.VideoResolution
import com.valvoza.student.ui.video.ClickTracker
import com.valvoza.student.ui.video.api.model.SimplifyVideoData

/**
 * 清晰度管理器，负责处理与清晰度选择、切换相关的业务逻辑
 */
class VideoResolutionPresenter(
    private val activity: FragmentActivity,
    private val resolutionView: TextView,
    private val resolutionTipsView: View,
    private val tipsDelay: Long = 5000,
    private val onChangeResolution: (VideoResolution) -> Unit,
    private val tipsViewVisibleCall: (Boolean) -> Unit
) : BasePopupController() {

    /**
     * Last value passed to applyFullScreen; only updateTipsVisibility reads it.
     */
    private var fullScreen = false
    // 清晰度是否正在切换中（显示"正在切换至xxx"提示）
    private var isResolutionSwitching = false
    // 网络不佳提示是否正在显示
    private var tipsShowing = false
    // 是否正在切换清晰度（用户触发了切换，等待结果回调）
    private var switchPending = false

    /**
     * Message what 0 is the auto-dismiss signal queued by the show methods; returning false lets
     * the Handler's own handleMessage run as well, which does nothing here.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 0) {
            dismissTips()
        }
        false
    }

    /**
     * The lambda runs when the tip's close button is tapped, so closing the poor-network tip both
     * hides it and requests 720P.
     */
    private val viewController = VideoResolutionViewController(
        activity, resolutionTipsView
    ) {
        dismissTips()
        // 切换到 720P
        switchTo(VideoResolution.RESOLUTION_720P)
    }

    init {
        resolutionView.onClick {
            ClickTracker.trackClick("清晰度")
            AnalyticsTracker.trackEvent("C#app#video#video_info", "清晰度切换按钮", "视频详情页")
            showResolutionDialog()
        }
    }

    /**
     * 显示清晰度选择弹窗
     */
    private fun showResolutionDialog() {
        // With no playing video data the click does nothing.
        val videoData = playingVideoInfo ?: return
        // The returned popup is kept so dismissPopup can close it later.
        popupView = viewController.showResolutionPopup(curResolution, videoData) {
            if (it == VideoResolution.RESOLUTION_1080P) {
                AnalyticsTracker.trackEvent("C#app#video#video_info", "超清1080P", "视频详情页")
            }
            switchTo(it)
        }
    }

    /**
     * 退出全屏时收起网络提示
     */
    private fun dismissTipsIfNeeded(isFullScreen: Boolean) {
        // Only animates the tip out; tipsShowing and the visibility callback stay as they were.
        if (!isFullScreen && tipsShowing) {
            viewController.animateTips(false)
        }
    }

    /**
     * 显示富文本提示
     */
    private fun showSpannableTips(string: SpannableString, delay: Long = 2000) {
        tipsViewVisibleCall(true)
        // Reset here and set back to true by checkNetworkQuality after this call, so only network
        // tips count as showing.
        tipsShowing = false
        // Cancels any earlier pending dismiss so the previous timer does not cut a new tip short.
        handler.removeMessages(0)
        viewController.setCloseVisible(false)
        viewController.setSpannableText(string)
        viewController.animateTips(true)
        // A delay of zero or less, such as the -1 from switchTo, leaves the tip up until something
        // calls dismissTips.
        if (delay > 0) {
            handler.sendMessageDelayed(Message.obtain(handler, 0), delay)
        }
    }

    /**
     * 显示提示（支持自动消失）
     */
    private fun showTextTips(text: String, delay: Long = 2000) {
        tipsViewVisibleCall(true)
        tipsShowing = false
        handler.removeMessages(0)
        viewController.setCloseVisible(false)
        viewController.setPlainText(text)
        viewController.animateTips(true)
        if (delay > 0) {
            handler.sendMessageDelayed(Message.obtain(handler, 0), delay)
        }
    }

    /**
     * 切换到指定清晰度
     */
    private fun switchTo(resolution: VideoResolution) {
        // 标记为主动切换，提示会一直显示
        isResolutionSwitching = true
        // 标记正在切换清晰度
        switchPending = true
        // 主动切换显示"正在切换至xxx，请稍等..."会一直显示不会自动消失
        showTextTips("正在切换至${resolution.desAndParam}，请稍等...", -1)
        // The callback runs after the tip is on screen; the result is expected back through
        // onSwitchSucceeded or onSwitchFailed.
        onChangeResolution(resolution)
    }

    /**
     * 关闭提示
     */
    private fun dismissTips() {
        tipsViewVisibleCall(false)
        tipsShowing = false
        // Clearing this stops updateTipsVisibility from bringing the switching tip back.
        isResolutionSwitching = false
        viewController.animateTips(false)
        handler.removeMessages(0)
    }

    /**
     * 检查网络质量，根据网络状态显示提示
     */
    fun checkNetworkQuality() {
        // Only 1080P and 720P produce a tip; at any other resolution nothing is shown.
        if (curResolution == VideoResolution.RESOLUTION_1080P) {
            val highString = SpannableString(
                "目前网络不佳，是否切换至 标清 ？ "
            )
            // Indices 13 to 15, end exclusive, cover the two characters after the space, so only
            // that word is bold.
            highString.setSpan(StyleSpan(Typeface.BOLD), 13, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            showSpannableTips(highString, tipsDelay)
            // Must come after showSpannableTips, which hides the close button; only this tip
            // offers closing and the 720P switch.
            viewController.setCloseVisible(true)
            // Set after the show call because that call resets the flag to false.
            tipsShowing = true
        } else if (curResolution == VideoResolution.RESOLUTION_720P) {
            showTextTips("目前网络不佳，请检查网络状态", tipsDelay)
            tipsShowing = true
        }
    }

    /**
     * 取消清晰度切换
     */
    fun cancelSwitch() {
        switchPending = false
        dismissTips()
    }

    /**
     * 更新提示的显示状态
     * @param show 为 true 时收起提示
     */
    fun updateTipsVisibility(show: Boolean) {
        // True only animates the tip out and leaves every flag untouched.
        if (show) {
            viewController.animateTips(false)
        } else if (isResolutionSwitching || fullScreen && tipsShowing) {
            viewController.animateTips(true)
        }
    }

    /**
     * 是否正在切换清晰度
     */
    fun isSwitching(): Boolean = switchPending

    /**
     * 销毁时释放资源
     */
    override fun onDestroy() {
        super.onDestroy()
        // Drops a queued auto-dismiss so it cannot run after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 绑定视频数据
     */
    override fun bindResolution(
        data: SimplifyVideoData?,
        curSel: VideoResolution,
        resolution: VideoResolution?
    ) {
        super.bindResolution(data, curSel, resolution)
        // The label shows curSel's des, not the resolution argument.
        resolutionView.text = curSel.des
    }

    /**
     * 清晰度切换失败回调
     */
    fun onSwitchFailed(videoResolution: VideoResolution) {
        // Clears the pending flag and always shows the failure tip with the default two-second
        // auto-dismiss.
        switchPending = false
        // 失败提示：2s后消失
        showTextTips("切换失败，请重试")
    }

    /**
     * 清晰度切换成功回调
     */
    fun onSwitchSucceeded(videoResolution: VideoResolution) {
        // A success that arrives after cancelSwitch, or with no switch started here, shows no tip.
        if (switchPending) {
            switchPending = false
            // 切换成功，提示：2s后消失
            showTextTips("已切换至${videoResolution.desAndParam}")
        }
    }

    /**
     * 销毁清晰度弹窗
     */
    fun dismissPopup() {
        popupView?.dismiss()
        popupView = null
    }

    /**
     * 全屏状态变化时更新布局
     */
    fun applyFullScreen(isTabAudition: Boolean, fullScreen: Boolean) {
        // Stored before dismissTipsIfNeeded so that later updateTipsVisibility calls see the new
        // mode.
        this.fullScreen = fullScreen
        dismissTipsIfNeeded(fullScreen)
        viewController.updateTextLayout(isTabAudition, fullScreen)
    }
}
