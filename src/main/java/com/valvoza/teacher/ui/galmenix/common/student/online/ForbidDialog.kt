/*
 * Shows a one-item mute menu anchored to a view, whose label reads "解除禁言" (lift the mute) when
 * isMuted is true and "禁言" (mute) otherwise, and which calls forbidListener when tapped. It can
 * appear in two ways. The static show() builds a HighlightPro overlay placed below or above the
 * anchor, depending on the screen space under it. An instance is an XPopup attach popup that picks
 * its layout from isVideo. The companion's highlight field is the state shared between show() and
 * its menu click, which uses it to close the overlay.
 */
package com.valvoza.teacher.ui.galmenix.common.student.online

import app.galmenix.scene.requireActivity

import com.valvoza.teacher.ui.galmenix.R

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import ui.dp
import ui.dp2px
import com.blankj.utilcode.util.ScreenUtils
import com.hyy.highlightpro.HighlightPro
import com.hyy.highlightpro.parameter.Constraints
import com.hyy.highlightpro.parameter.HighlightParameter
import com.hyy.highlightpro.parameter.MarginOffset
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation
import app.ext2.setClickListener
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper

/**
 * The popup path builds its own views from getImplLayoutId and onCreate. The static show() does
 * not create this class.
 */
@SuppressLint("ViewConstructor")
class ForbidDialog(
    liveContext: LiveContext,
    private val isMuted: Boolean,
    private val isVideo: Boolean,
    private val forbidListener: () -> Unit,
) : AttachPopupView(LiveComponentHelper.getContext(liveContext)) {
    companion object {

        /**
         * Each show() call replaces this value. The menu click dismisses whatever overlay was
         * stored last, and nothing clears the field afterwards.
         */
        var highlight: HighlightPro? = null

        fun show(
            view: View,
            liveContext: LiveContext,
            isMuted: Boolean,
            forbidListener: () -> Unit
        ) {
            // Index 1 of the location array is the anchor's top y on screen. Example: a 2000px
            // screen, an anchor at y 1900 and dp2px(50)=150 give bottomSpace -50, so showTop is
            // false and the menu goes above the anchor.
            val topSpace = IntArray(2).also { view.getLocationOnScreen(it) }[1]
            // bottomSpace is the screen height minus the anchor's on-screen y and a fixed dp2px(50).
            val bottomSpace = ScreenUtils.getScreenHeight() - topSpace - dp2px(50)
            // showTop is true only when more than dp2px(20) remains. It picks both the inflated
            // layout and the vertical offset below.
            val showTop = bottomSpace > dp2px(20)
            // The menu is inflated without a parent view. The "Down" layout is used when the menu
            // sits below the anchor.
            val menuView = LayoutInflater.from(liveContext.requireActivity())
                .inflate(
                    if (showTop) R.layout.forbidMenuDown else R.layout.forbidMenuUp,
                    null
                )
            menuView.findViewById<TextView>(R.id.tvForbid).text = if (isMuted) "解除禁言" else "禁言"
            // The overlay is dismissed before the listener runs. The listener still runs when
            // highlight is null.
            menuView.setClickListener {
                highlight?.dismiss()
                forbidListener.invoke()
            }
            // 显示高亮框
            val activity = liveContext.requireActivity()
            if (activity != null) {
                // Constraints place the menu below the anchor when showTop is true and above it
                // otherwise, always aligned to the anchor's end. The margin's last value, 2dp or
                // -4dp, follows the same choice. A color of 0 makes the backdrop fully
                // transparent.
                highlight = HighlightPro.with(activity).setHighlightParameter {
                    HighlightParameter.Builder()
                        .setConstraints((if (showTop) Constraints.TopToBottomOfHighlight else Constraints.BottomToTopOfHighlight) + Constraints.EndToEndOfHighlight)
                        .setHighlightView(view)
                        .setMarginOffset(
                            MarginOffset(
                                0,
                                0,
                                0 - dp(48f),
                                if (showTop) dp(2f) else -dp(4f)
                            )
                        )
                        .setTipsView(menuView)
                        .build()
                }.setBackgroundColor(0).interceptBackPressed(false)
                highlight?.show()
            }
        }
    }

    /**
     * dismissWith runs forbidListener only after the popup has been dismissed.
     */
    override fun onCreate() {
        findViewById<TextView>(R.id.tvForbid).apply {
            text = if (isMuted) "解除禁言" else "禁言"
            setClickListener {
                dismissWith {
                    forbidListener.invoke()
                }
            }
        }
    }

    /**
     * Unlike show(), this path chooses the layout from isVideo and not from the space on screen.
     */
    override fun getImplLayoutId(): Int =
        if (isVideo) R.layout.forbidMenuDown else R.layout.forbidMenuUp

    override fun getPopupAnimator(): com.lxj.xpopup.animator.PopupAnimator =
        com.lxj.xpopup.animator.ScrollScaleAnimator(popupContentView, PopupAnimation.ScrollAlphaFromRightTop)
}
