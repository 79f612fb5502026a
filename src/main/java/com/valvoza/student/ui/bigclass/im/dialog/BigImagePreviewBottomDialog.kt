/*
 * Shows a bottom sheet with save and cancel buttons using XPopup. show builds the popup, and
 * onCreate wires both buttons once the layout from getImplLayoutId is inflated. Only the save
 * button calls the caller's callback.
 */
package com.valvoza.student.ui.bigclass.im.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import app.ext2.click
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.bigclass.R
import com.lxj.xpopup.XPopup

@SuppressLint("ViewConstructor")
class BigImagePreviewBottomDialog(
    c: Context,
    val saveCall: () -> Unit
) : BottomPopupView(c) {

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.save).click {
            // Run the save callback once the dialog has been dismissed
            dismissWith(saveCall)
        }
        findViewById<ShapeTextView>(R.id.cancel).click {
            // Cancel closes the popup without ever calling saveCall.
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.bigclass_dialog_big_image_preview_bottom
    }

    companion object {
        /**
         * Each call builds a new builder and a new dialog, and nothing is kept between calls.
         */
        fun show(context: Context, saveCall: () -> Unit) {
            XPopup.Builder(context)
                .asCustom(BigImagePreviewBottomDialog(context, saveCall))
                .show()
        }
    }
}
