/*
 * Builds an attach-style guide popup anchored to a view or touch point. It inflates its layout
 * into attachPopupContainer, applies offsets, a background and elevation, then fits the content to
 * maxWidth and maxHeight. Tapping the guide view dismisses it.
 */
package com.valvoza.app.ui.main

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.util.XPopupUtils
import app.ext2.click

/**
 * 引导弹窗
 */
class Guide(context: Context) : AttachPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_home_conversation_guide

    override fun initPopupContent() {
        val innerView = LayoutInflater.from(context).inflate(implLayoutId, attachPopupContainer, false)
        attachPopupContainer.addView(innerView)
        // An anchor is required because the popup is positioned relative to it; the check runs
        // after inflation but before any offset is applied.
        if (popupInfo.atView == null && popupInfo.touchPoint == null) throw IllegalArgumentException(
            "atView() or touchPoint must not be null for AttachPopupView ！"
        )
        // A zero offset selects the default, 4dp vertically and 0 horizontally; any non-zero value
        // from popupInfo is used as is.
        defaultOffsetY = if (popupInfo.offsetY == 0) XPopupUtils.dp2px(context, 4f) else popupInfo.offsetY
        defaultOffsetX = if (popupInfo.offsetX == 0) XPopupUtils.dp2px(context, 0f) else popupInfo.offsetX

        // Translation uses the raw popupInfo offsets, not the defaults, so with offsetY 0 the
        // container stays at 0 even though defaultOffsetY is 4dp.
        attachPopupContainer.translationX = popupInfo.offsetX.toFloat()
        attachPopupContainer.translationY = popupInfo.offsetY.toFloat()
        if (!popupInfo.hasShadowBg) {
            // 将内容视图的背景复制到容器上，并清除内容视图自身的背景
            val wrappedEmojiBackground = popupImplView.background?.mutate()?.constantState?.newDrawable()
            if (popupImplView.background != null) {
                if (wrappedEmojiBackground != null) {
                    attachPopupContainer.background = wrappedEmojiBackground
                }
                // The content view's background is cleared even when no copy could be made.
                popupImplView.background = null
            } else {
                attachPopupContainer.setBackgroundColor(Color.TRANSPARENT)
            }
            // A 20dp elevation is applied only when there is no shadow background.
            attachPopupContainer.elevation = XPopupUtils.dp2px(context, 20f).toFloat()
        }
        // The lambda runs dismissSelf, which calls doAttach on this popup.
        XPopupUtils.applyPopupSize(popupContentView as ViewGroup, maxWidth, maxHeight) { dismissSelf(this) }
    }

    override fun onCreate() {
        super.onCreate()
        // Tapping the guide view calls dismiss().
        findViewById<View>(R.id.guide).click { dismiss() }
    }

    private fun dismissSelf(guide: Guide) {
        guide.doAttach()
    }
}
