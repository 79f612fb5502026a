/*
 * Owns the resolution tip view and the resolution popup for VideoResolutionPresenter. It finds the
 * tip's text and close views once at construction, then sets text, close-button visibility and
 * layout, and slides the tip in and out. The close button calls the constructor callback, and
 * showResolutionPopup turns the playing video's resolution sources into popup items and reports a
 * pick through onSwap.
 */
package com.valvoza.student.ui.video.controller

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.app.sdk.ui.popup.PopupHelper
import com.valvoza.app.sdk.ui.popup.PopupItem
import com.valvoza.base.theme.ThemeColors
import ui.dp
import app.ext2.gone
import app.ext2.onClick
import app.ext2.setMargins
import app.ext2.visible
import app.ext2.visibleOrGone
import com.valvoza.base.tools.screen.ScreenHelper
import com.valvoza.shop.sdk.media.common.VideoResolution
import com.valvoza.student.ui.video.AppResources
import android.text.SpannableString

/**
 * 清晰度视图管理器，负责视图抽象和布局绑定，处理清晰度弹窗和提示的显示逻辑
 */
class VideoResolutionViewController(
    private val activity: FragmentActivity,
    private val resolutionTipsView: View,
    private val callback: () -> Unit
) {
    /**
     * Lazy, so the platform short animation time is read on the first animateTips call.
     */
    private val animDuration by lazy {
        ThemeColors.getInteger(android.R.integer.config_shortAnimTime).toLong()
    }
    private var resolutionText: TextView? = null
    private var closeView: View? = null

    init {
        // Either view may be absent; later methods then skip it through the null-safe calls.
        resolutionText = resolutionTipsView.findViewById(AppResources.VideoIds.resolution_tips_text)
        closeView = resolutionTipsView.findViewById<View>(AppResources.VideoIds.resolution_tips_close)?.apply {
            onClick { callback() }
        }
    }

    /**
     * 全屏模式下会变大
     */
    fun updateTextLayout(isTabAudition: Boolean, fullScreen: Boolean) {
        // Does nothing if the text view was not found.
        val text = resolutionText ?: return
        if (fullScreen) {
            // setTextSize with a single float uses sp: 16 in full screen, 12 otherwise;
            // full-screen margins also depend on isTabAudition.
            text.setTextSize(16f)
            if (isTabAudition) {
                text.setMargins(
                    bottom = text.dp(26F),
                    left = text.dp(16F),
                    top = text.dp(12f)
                )
            } else {
                text.setMargins(
                    bottom = text.dp(24F),
                    left = text.dp(32F),
                    top = text.dp(24f)
                )
            }
        } else {
            text.setTextSize(12f)
            text.setMargins(
                bottom = text.dp(16F),
                left = text.dp(16F),
                top = text.dp(16f)
            )
        }
    }

    /**
     * 显示清晰度选择弹窗
     */
    fun showResolutionPopup(
        curPlayVideoResolution: VideoResolution,
        curPlayVideoData: PlayingVideoInfo,
        onSwap: (
            VideoResolution
        ) -> Unit
    ): BasePopupView? {
        // The resolutions offered come from DownloadResolutionItems.build over the video's sources
        // and config, each labelled with its desAndParam.
        val item = DownloadResolutionItems.build(
            curPlayVideoData.resolutionSources,
            curPlayVideoData.resolutionConfig
        )
        val items = mutableListOf<PopupItem<VideoResolution>>()
        item.forEach {
            items.add(PopupItem(it.resolution.desAndParam, it.resolution))
        }
        // Two columns in landscape, one in portrait.
        val columnCount = if (ScreenHelper.isLandscape()) 2 else 1
        // The preselected index is the current resolution's position, or -1 if it is not among the
        // items.
        return PopupHelper.showPopup(
            columnCount,
            activity,
            items,
            items.indexOfFirst { it.value == curPlayVideoResolution },
            onItemSelect = {
                onSwap(
                    it.value
                )
            }
        )
    }

    /**
     * 设置关闭按钮可见性
     */
    fun setCloseVisible(visible: Boolean) {
        closeView?.let {
            it.visibleOrGone(visible)
        }
    }

    /**
     * 设置文本（支持富文本）
     */
    fun setSpannableText(text: SpannableString) {
        resolutionText?.text = text
    }

    /**
     * 设置纯文本
     */
    fun setPlainText(text: String) {
        resolutionText?.text = text
    }

    /**
     * 显示或隐藏提示（带动画）
     */
    fun animateTips(show: Boolean) {
        if (show) {
            // Show slides the tip to its resting position and makes it visible as the animation
            // starts.
            resolutionTipsView.animate()
                .translationY(0f)
                .setDuration(animDuration)
                .setInterpolator(LinearOutSlowInInterpolator())
                .withStartAction {
                    resolutionTipsView.visible()
                }
                .withEndAction { }
                .start()
        } else {
            // Hide slides the tip down by its own height and sets it gone only at the end, so it
            // stays visible while moving; a view not yet measured has height 0 and does not move.
            resolutionTipsView.animate()
                .translationY(resolutionTipsView.height.toFloat())
                .setDuration(animDuration)
                .setInterpolator(LinearOutSlowInInterpolator())
                .withStartAction { }
                .withEndAction {
                    resolutionTipsView.gone()
                }
                .start()
        }
    }
}
