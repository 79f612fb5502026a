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

    override fun B() {
        val innerView = LayoutInflater.from(context).inflate(implLayoutId, attachPopupContainer, false)
        attachPopupContainer.addView(innerView)
        // Either an anchor view or a touch point is required.
        if (popupInfo.a() == null && popupInfo.j == null) throw IllegalArgumentException(
            "atView() or touchPoint must not be null for AttachPopupView ！"
        )
        // A zero offset falls back to the XPopupUtils.i result. The translation below still uses
        // the raw value.
        defaultOffsetY = if (popupInfo.t == 0) XPopupUtils.i(context, 4f) else popupInfo.t
        defaultOffsetX = if (popupInfo.s == 0) XPopupUtils.i(context, 0f) else popupInfo.s

        attachPopupContainer.translationX = popupInfo.s.toFloat()
        attachPopupContainer.translationY = popupInfo.t.toFloat()
        if (!popupInfo.e) {
            // 将内容视图的背景复制到容器上，并清除内容视图自身的背景
            val wrappedEmojiBackground = popupImplView.background?.mutate()?.constantState?.newDrawable()
            if (popupImplView.background != null) {
                if (wrappedEmojiBackground != null) {
                    attachPopupContainer.background = wrappedEmojiBackground
                }
                popupImplView.background = null
            } else {
                // With no content background, the container is made transparent so the elevation
                // below casts no visible fill.
                attachPopupContainer.setBackgroundColor(Color.TRANSPARENT)
            }
            attachPopupContainer.elevation = XPopupUtils.i(context, 20f).toFloat()
        }
        XPopupUtils.f(popupContentView as ViewGroup, maxWidth, maxHeight) { dismissSelf(this) }
    }

    override fun E() {
        super.E()
        // Tapping the guide view calls r().
        findViewById<View>(R.id.guide).click { r() }
    }

    private fun dismissSelf(guide: Guide) {
        guide.K()
    }
}
