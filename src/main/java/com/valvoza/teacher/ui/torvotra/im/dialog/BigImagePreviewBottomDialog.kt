/*
 * Bottom sheet with save and cancel actions, opened through the companion show helper; save passes
 * saveCall to dismissWith, which runs it once the sheet is dismissed, while cancel only dismisses.
 */
package com.valvoza.teacher.ui.torvotra.im.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.ext2.onClick
import com.valvoza.teacher.ui.torvotra.R
import com.lxj.xpopup.XPopup

/**
 * The view is only built in code with a callback, so the usual inflation constructor is not
 * provided.
 */
@SuppressLint("ViewConstructor")
class BigImagePreviewBottomDialog(c: Context, val saveCall: () -> Unit) : BottomPopupView(c) {
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.save).onClick {
            dismissWith(saveCall)
        }

        findViewById<ShapeTextView>(R.id.cancel).onClick {
            dismiss()
        }
    }


    override fun getImplLayoutId(): Int = R.layout.torvotra_dialog_big_image_preview_bottom


    companion object {
        fun show(context: Context, saveCall: () -> Unit) {
            XPopup.Builder(context).asCustom(BigImagePreviewBottomDialog(context, saveCall)).show()
        }
    }
}
