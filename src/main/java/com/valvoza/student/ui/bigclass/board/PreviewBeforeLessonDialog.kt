/*
 * Centered XPopup dialog with no shadow background, whose layout holds an exit button.
 * createDialog builds, shows and returns the popup so the caller can keep the handle. onCreate
 * wires the exit button so that exit runs only after the dismissal finishes.
 */
package com.valvoza.student.ui.bigclass.board

import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.bigclass.R
import com.lxj.xpopup.XPopup
import app.ext2.onClick

/**
 * Popup shown before the lesson; its exit button dismisses the popup and then calls [exit].
 */
@SuppressLint("ViewConstructor")
class PreviewBeforeLessonDialog(
        context: Context,
        content: String,
        time: Int,
        val exit:() ->Unit
) : CenterPopupView(context) {
    companion object {
        fun createDialog(
                context: Context,
                content: String,
                time: Int,
                exit:() ->Unit
        ): BasePopupView {
            // run makes the passed context the receiver, so this is the builder's context.
            return context.run {
                XPopup.Builder(this)
                        .hasShadowBg(false)
                        .asCustom(PreviewBeforeLessonDialog(context, content, time,exit))
                        .show()
            }
        }
    }

    override fun onCreate() {
        var exitV = findViewById<ShapeTextView>(R.id.bigclass_dlg_exit_tv)
        exitV.onClick{
            // exit runs in the dismiss callback, after the popup has closed rather than during the
            // click.
            dismissWith {
                exit()
            }
        }

    }


    override fun getImplLayoutId(): Int {
        return R.layout.bigclass_preview_layout
    }

}
