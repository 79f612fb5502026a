/*
 * A bottom popup lets the user pick one of two definition values, 0 or 1, each tied to a text view
 * in the layout. show opens the popup over the top activity. onCreate maps each value to its view,
 * colors the current value blue and the other black, and makes every option close the popup once
 * it is tapped. selectDefinition stores the new value, recolors both views, and reports to
 * onDefineChanged only when the value actually changed.
 */
package com.valvoza.student.ui.slive.liveroom.controller

import android.annotation.SuppressLint
import app.ext2.click as performClick
import app.ext2.viewColor
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.slive.R
import com.lxj.xpopup.XPopup
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.android.synthetic.main.slive_switch_resolution_layout.view.*
import org.jetbrains.anko.textColor

/**
 * 清晰度切换对话框
 */
@SuppressLint("ViewConstructor")
class DefineDailog(
    defineValue: Int,
    var onDefineChanged: ((define: Int, label: CharSequence?) -> Unit)? = null
) : BottomPopupView(ActivityUtils.getTopActivity()) {

    companion object {
        /**
         * 显示对话框
         */
        fun show(currentDefine: Int, call: (define: Int, label: CharSequence?) -> Unit) {
            // When ActivityUtils.getTopActivity() returns null, no dialog is shown and the callback is never invoked.
            ActivityUtils.getTopActivity()?.let {
                XPopup.Builder(it)
                    .hasShadowBg(false)
                    .asCustom(
                        DefineDailog(
                            currentDefine,
                            call
                        )
                    )
                    .show()
            }
        }
    }

    private var currentDefine: Int = defineValue

    /**
     * This stays null until onCreate fills it, so updateView and selectDefinition do nothing
     * before then.
     */
    private var definitionEntries: Map<Int, ShapeTextView>? = null

    override fun getImplLayoutId(): Int {
        return R.layout.slive_switch_resolution_layout
    }

    override fun onCreate() {
        super.onCreate()

        // The keys are the same values that come in as defineValue and go out through the
        // callback. A defineValue other than 0 or 1 leaves both options black.
        definitionEntries = mapOf(
            0 to slive_origin_resolution_tv,
            1 to slive_flush_resolution_tv
        )
        updateView()

        // Every tap, even on the current option, updates the selection and then calls dismiss().
        definitionEntries?.forEach { (key, value) ->
            value.performClick {
                selectDefinition(key)
                dismiss()
            }
        }

        slive_resolution_cancel_tv.performClick {
            dismiss()
        }
    }

    private fun select(view: ShapeTextView, isSelect: Boolean) {
        val color = if (isSelect) {
            view.viewColor(R.color.appui_blue)
        } else {
            view.viewColor(R.color.slive_black)
        }
        view.textColor = color
    }

    private fun selectDefinition(define: Int) {
        val oldDefine = currentDefine
        currentDefine = define
        updateView()

        // For example, if currentDefine is 0 and the user taps the option for 1, the callback gets
        // 1 and that view's text. Tapping 0 again gives no callback. The callback is also skipped
        // when the view's text is null.
        if (oldDefine != currentDefine) {
            definitionEntries?.get(currentDefine)?.text?.let {
                onDefineChanged?.invoke(currentDefine, it)
            }
        }
    }

    private fun updateView() {
        definitionEntries?.forEach { (key, value) ->
            select(value, key == currentDefine)
        }
    }
}
