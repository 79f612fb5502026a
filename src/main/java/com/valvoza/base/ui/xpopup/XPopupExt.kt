/*
 * Helpers for showing XPopup dialogs. They build an XPopup.Builder on the given context, or on the
 * top Activity when none is given, then let the caller configure it. showCustomPopup sets
 * back-press and outside-touch dismissal from one flag before running the optional extra builder,
 * so that builder can override them. showOnRight adds a right-side position on top of the same
 * path.
 */
package com.valvoza.base.ui.xpopup

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition

/**
 * 自定义弹窗
 * 创建 `Builder` 并交给 builder 配置；context 为空时改用工具类提供的 Activity，都没有时不做处理
 */
inline fun showWithBuilder(context: Context? = null, crossinline builder: (XPopup.Builder) -> Unit) {
    (context ?: com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return).let {
        // Reached only when a context was found; otherwise the elvis return above ends the call
        // and no builder is made.
        builder(XPopup.Builder(it))
    }
}

/** The same, called on the context, with the Builder as receiver. */
@JvmName("showWithBuilderOn")
inline fun Context.showWithBuilder(crossinline builder: XPopup.Builder.() -> Unit) = showWithBuilder(this) { it.builder() }

/**
 * 监听弹窗关闭事件
 */
inline fun XPopup.Builder.addDismissListener(crossinline action: () -> Unit) {
    // Only onDismiss is overridden; the other callbacks keep DefaultPopupCallback's own behavior.
    this.setPopupCallback(object : DefaultPopupCallback {
        override fun onDismiss() {
            action()
        }
    })
}

/**
 * 获取当前弹窗的 activity
 */
fun BasePopupView.getHostActivity() = (context as? FragmentActivity) ?: com.blankj.utilcode.util.ActivityUtils.getTopActivity() as? FragmentActivity


/**
 * 显示自定义 View 弹窗
 *
 * @param cancelableOutside 弹窗是否可取消
 * @param builder 额外配置 Builder
 */
fun BasePopupView.showCustomPopup(cancelableOutside: Boolean = true, builder: ((XPopup.Builder) -> Unit)? = null) {
    // The dismiss flags are set before the optional builder runs, so the builder can change them
    // before asCustom binds this view and shows it.
    XPopup
            .Builder(context)
            .dismissOnBackPressed(cancelableOutside)
            .dismissOnTouchOutside(cancelableOutside)
            .also {
                builder?.invoke(it)
            }
            .asCustom(this)
            .show()
}

/**
 * 显示在右侧的弹窗
 */
fun BasePopupView.showOnRight(outsideCancelable: Boolean = true, builder: ((XPopup.Builder) -> Unit)? = null) =
        showCustomPopup(outsideCancelable) {
            // The position is set before the caller's builder runs, so the caller can still change
            // it.
            it.popupPosition(PopupPosition.Right)
            builder?.invoke(it)
        }

/**
 * Plain-function form that uses the defaults: cancelable outside, with no extra configuration.
 */
fun showCustomPopup(popup: BasePopupView) = popup.showCustomPopup()
