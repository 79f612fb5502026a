package com.valvoza.merchant.core.ext

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.lxj.xpopup.core.BasePopupView
import ui.dp2px
import com.valvoza.merchant.core.widget.CommonDialog
import com.valvoza.merchant.core.widget.CommonDialog2
import com.lxj.xpopup.XPopup

/**
 * A null title or message leaves that part unset rather than empty. Each button is added only when
 * enabled, so with both flags false the dialog has no buttons.
 */
fun Activity.dialog(
    title: String? = null,
    message: String? = null,
    enableCancel: Boolean = true,
    cancelText: String? = null,
    onCancel: (() -> Unit)? = null,
    enableConfirm: Boolean = true,
    confirmText: String? = null,
    onConfirm: (() -> Unit)? = null,
) {
    // The AlertDialog stays cancelable by default, and closing it by back or outside touch runs
    // neither callback.
    AlertDialog.Builder(this).apply {
        title?.let { setTitle(it) }
        message?.let { setMessage(it) }
        if (enableCancel) setNegativeButton(cancelText ?: "取消") { _, _ ->
            onCancel?.invoke()
        }
        if (enableConfirm) setPositiveButton(confirmText ?: "确认") { _, _ ->
            onConfirm?.invoke()
        }
    }.show()
}

/**
 * Unlike dialog(), both dismiss flags default to false, and missing texts fall back to fixed
 * defaults instead of null.
 */
fun Activity.showDialog(
    title: String = "提示",
    content: CharSequence = "",
    isShowCancel: Boolean = true,
    dismissOnTouch: Boolean = false,
    dismissOnBackPressed: Boolean = false,
    confirmString: String = "确定",
    denyString: String = "取消",
    cancel: () -> Unit = {},
    confirm: () -> Unit = {},
): BasePopupView {
    return XPopup.Builder(this).dismissOnTouchOutside(dismissOnTouch).dismissOnBackPressed(dismissOnBackPressed).asCustom(
        CommonDialog(
            title = title,
            content = content,
            isShowCancel = isShowCancel,
            confirmString = confirmString,
            denyString = denyString,
            cancel = cancel,
            confirm = confirm,
        )
    ).show()
}

fun Fragment.showDialog(
    title: String = "提示",
    content: CharSequence = "",
    isShowCancel: Boolean = true,
    dismissOnTouch: Boolean = false,
    dismissOnBackPressed: Boolean = false,
    confirmString: String = "确定",
    denyString: String = "取消",
    cancel: () -> Unit = {},
    confirm: () -> Unit = {},
): BasePopupView {
    // The fragment's context is null while the fragment is not attached.
    return XPopup.Builder(context).dismissOnTouchOutside(dismissOnTouch).dismissOnBackPressed(dismissOnBackPressed).asCustom(
        CommonDialog(
            title = title,
            content = content,
            isShowCancel = isShowCancel,
            confirmString = confirmString,
            denyString = denyString,
            cancel = cancel,
            confirm = confirm,
        )
    ).show()
}

/**
 * Has no cancel option, and title, content and confirmString have no defaults. A null
 * contentGravity is passed through unchanged.
 */
fun Activity.showDialog2(
    title:String,
    content: CharSequence,
    dismissOnTouch: Boolean = false,
    dismissOnBackPressed: Boolean = false,
    contentGravity:Int? = null,
    confirmString: String,
    confirm: () -> Unit = {},
): BasePopupView {
    return XPopup.Builder(this).dismissOnTouchOutside(dismissOnTouch).dismissOnBackPressed(dismissOnBackPressed).asCustom(
        CommonDialog2(
            title = title,
            content = content,
            contentGravity = contentGravity,
            confirmString = confirmString,
            confirm = confirm
        )
    ).show()
}

fun Fragment.showDialog2(
    title:String,
    content: CharSequence,
    dismissOnTouch: Boolean = false,
    dismissOnBackPressed: Boolean = false,
    contentGravity:Int? = null,
    confirmString: String,
    confirm: () -> Unit = {},
): BasePopupView {
    return XPopup.Builder(context).dismissOnTouchOutside(dismissOnTouch).dismissOnBackPressed(dismissOnBackPressed).asCustom(
        CommonDialog2(
            title = title,
            content = content,
            contentGravity = contentGravity,
            confirmString = confirmString,
            confirm = confirm
        )
    ).show()
}

/**
 * 自动撑开弹框
 */
fun Activity.showDialog3(
    title: String = "提示",
    content: CharSequence = "",
    isShowCancel: Boolean = true,
    dismissOnTouch: Boolean = false,
    dismissOnBackPressed: Boolean = false,
    maxWidth:Int = this.dp2px(300F),
    confirmString: String = "确定",
    denyString: String = "取消",
    cancel: () -> Unit = {},
    confirm: () -> Unit = {},
): BasePopupView {
    // Same as showDialog apart from the extra maxWidth step. Its default is worked out on each
    // call from this activity.
    return XPopup.Builder(this).dismissOnTouchOutside(dismissOnTouch).dismissOnBackPressed(dismissOnBackPressed).maxWidth(maxWidth).asCustom(
        CommonDialog(
            title = title,
            content = content,
            isShowCancel = isShowCancel,
            confirmString = confirmString,
            denyString = denyString,
            cancel = cancel,
            confirm = confirm,
        )
    ).show()
}

fun showDialog(
    fragment: Fragment,
    content: String = "提示",
    subContent: CharSequence = "",
    cancelTitle: String,
    acTitle: String,
    acCallback: () -> Unit,
    cancelCallback: () -> Unit,
) = fragment.showDialog(content, subContent, confirmString = cancelTitle, denyString = acTitle, cancel = acCallback, confirm = cancelCallback)
