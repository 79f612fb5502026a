/*
 * Shows a centered popup without a dimmed background. When its exit button is tapped, the popup
 * dismisses and then invokes the exit callback. create builds and shows the popup through XPopup.
 */
package com.valvoza.teacher.ui.torvotra.board

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.onClick as setSafeClickListener
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.torvotra.R

/**
 * 课前预览弹窗，点击退出后关闭弹窗并回调 exit
 */
@SuppressLint("ViewConstructor")
class PreviewBeforeLessonDialog(context: Context, content: String, index: Int, val exit: () -> Unit): CenterPopupView(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_preview_before_lesson
    }

    override fun onCreate() {
        findCachedView<ShapeTextView>(R.id.torvotra_dlg_exit_tv)!!.setSafeClickListener {
            // exit runs in the dismissWith callback, after the popup has closed, rather than on
            // the tap itself.
            dismissWith {
                exit()
            }
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    @Suppress("UNCHECKED_CAST")
    protected fun <T: View>findCachedView(idRes: Int): T? {
        // Each id is looked up once and the view it finds is cached. A missing view is not cached,
        // so later calls search again.
        val view = viewCache[idRes] ?: findViewById<View>(idRes)?.also {
            viewCache[idRes] = it
        }
        // A view of another type yields null instead of an exception, so the !! on the exit button
        // throws if that id is missing or is not a ShapeTextView.
        return view as? T
    }

    companion object {

        fun create(context: Context, content: String, index: Int, exit: () -> Unit): BasePopupView {
            // hasShadowBg(false) leaves the area behind the popup undimmed.
            return XPopup.Builder(context)
                .hasShadowBg(false)
                .asCustom(PreviewBeforeLessonDialog(context, content, index, exit))
                .show()
        }
    }


}
