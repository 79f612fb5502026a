/*
 * Extension functions that open confirmation dialogs from an Activity or a Fragment. One variant
 * builds a platform AlertDialog directly. The rest set up an XPopup builder with outside-touch and
 * back-press dismissal flags, and sometimes a maximum width, then show a CommonDialog (cancel and
 * confirm) or a CommonDialog2 (one confirm button). They return the shown BasePopupView so the
 * caller can dismiss it later. Many overloads only rename parameters and forward to the Activity
 * or Fragment showDialog, so a change to those core functions reaches every caller; each call
 * builds and shows a new popup, with no state kept between calls.
 */
package com.valvoza.merchant.core.ext

import android.app.Activity
import android.text.Html
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.lxj.xpopup.core.BasePopupView
import ui.dp2px
import com.valvoza.merchant.core.widget.CommonDialog
import com.valvoza.merchant.core.widget.CommonDialog2
import com.lxj.xpopup.XPopup

/**
 * Shows a platform AlertDialog rather than an XPopup and returns nothing, so the caller keeps no
 * handle to dismiss it. The two-argument dialog at the end of the file forwards here with only the
 * message, the confirm text and the confirm action.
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
    // apply sets up the builder in place, and show() then builds and displays the dialog in one
    // step. A null title or message skips its setter, so the dialog may have neither.
    AlertDialog.Builder(this).apply {
        title?.let { setTitle(it) }
        message?.let { setMessage(it) }
        // The cancel button exists only when enableCancel is true. A null cancelText falls back to
        // the default label, but an empty string is kept and gives an empty label. onCancel runs
        // only if given, and the dialog also closes on the click.
        if (enableCancel) setNegativeButton(cancelText ?: "取消") { _, _ ->
            onCancel?.invoke()
        }
        // The positive button follows the same rules. With enableCancel and enableConfirm both
        // false, the dialog has no buttons at all, and closing it then depends on the builder's
        // default cancelable setting.
        if (enableConfirm) setPositiveButton(confirmText ?: "确认") { _, _ ->
            onConfirm?.invoke()
        }
    }.show()
}

/**
 * Core Activity entry point that the renaming overloads forward to. The title and button texts
 * default to fixed labels and both callbacks default to no-ops, so callers pass only what differs.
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
    // The dismissal flags are set on the builder before asCustom, so they apply to this popup;
    // with their false defaults, neither an outside touch nor the back key closes it. show()
    // returns the BasePopupView that callers keep in order to dismiss the popup themselves.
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

/** The service order's prompts: one button (btnText, runs onConfirmClick) unless confirmBtnText adds a second; the content is HTML unless isHtmlText is false. */
fun Activity.showConfirmDialog(
    title: String = "提示", content: CharSequence = "", isHtmlText: Boolean = true, isCancelable: Boolean = false,
    isAutoDismiss: Boolean = true, btnText: String = "取消", confirmBtnText: String? = null,
    onCancelClick: () -> Unit = {}, onConfirmClick: () -> Unit = {},
) = showDialog(title, if (isHtmlText) Html.fromHtml(content.toString()) else content, confirmBtnText != null,
    isCancelable, isCancelable, confirmBtnText ?: btnText, btnText, onCancelClick, onConfirmClick)

/** The common dialog in the login pages' form: the confirm button reads `tips` and runs `onPositive`; `type` names their dialog style, which the common dialog has one of. */
fun Activity.showDialog(title: String, content: CharSequence, type: Int, tips: String, onPositive: () -> Unit) =
    showDialog(title, content, confirmString = tips, confirm = onPositive)

/** The common dialog with its buttons under the login pages' names. */
fun Activity.showDialog(
    title: String,
    content: CharSequence,
    positiveTxt: String,
    negativeTxt: String,
    positiveClosure: () -> Unit,
    negativeClosure: () -> Unit,
) = showDialog(title, content, confirmString = positiveTxt, denyString = negativeTxt, confirm = positiveClosure, cancel = negativeClosure)

/** The common dialog with its texts and actions under the classroom's names (teacher video/LiveLoadingView). */
fun Activity.showDialog(
    title: String, content: CharSequence, dismissOnBackPressed: Boolean, dismissOnTouchOutside: Boolean,
    confirmText: String, cancelText: String = "取消", onCancel: () -> Unit, onConfirm: () -> Unit,
) = showDialog(title, content, dismissOnTouch = dismissOnTouchOutside, dismissOnBackPressed = dismissOnBackPressed,
    confirmString = confirmText, denyString = cancelText, cancel = onCancel, confirm = onConfirm)

/** The common dialog in the user-manage pages' form: the message, confirmed by the trailing action. */
fun Activity.showDialog(message: String, onConfirm: () -> Unit) = showDialog(content = message, confirm = onConfirm)

/** The one-button dialog with its button text under the login pages' name. */
fun Activity.showDialog2(title: String, content: CharSequence, contentGravity: Int?, positiveTxt: String, confirm: () -> Unit) =
    showDialog2(title, content, contentGravity = contentGravity, confirmString = positiveTxt, confirm = confirm)

/**
 * Has the same parameters and defaults as the Activity version, for callers inside a Fragment.
 * Fragment.showCommonDialog does not use it and goes through the host activity instead.
 */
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
    // Builds on the fragment's nullable context, so it is meant to be called while the fragment is
    // attached.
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
 * Single-button variant with no cancel text or action. For that reason confirmString has no
 * default, and every caller must name the button.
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
    // contentGravity is passed through as given, null included, which leaves CommonDialog2 to
    // decide the content layout when it is absent.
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

/**
 * Fragment counterpart of the single-button dialog, with the same required confirmString and the
 * same false dismissal defaults.
 */
fun Fragment.showDialog2(
    title:String,
    content: CharSequence,
    dismissOnTouch: Boolean = false,
    dismissOnBackPressed: Boolean = false,
    contentGravity:Int? = null,
    confirmString: String,
    confirm: () -> Unit = {},
): BasePopupView {
    // Uses the fragment's context in the same way as Fragment.showDialog, so the same attachment
    // rule applies.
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
    // maxWidth is the only difference from showDialog: it caps the popup's width and lets long
    // content widen the dialog up to that limit. The default is 300 dp, converted to pixels by
    // dp2px on this activity.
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

/**
 * Top-level form that takes the fragment as its first argument. content becomes the dialog title
 * and subContent the body, and the four remaining values are handed on as the fragment dialog's
 * button texts and actions.
 */
fun showDialog(
    fragment: Fragment,
    content: String = "提示",
    subContent: CharSequence = "",
    cancelTitle: String,
    acTitle: String,
    acCallback: () -> Unit,
    cancelCallback: () -> Unit,
) = fragment.showDialog(content, subContent, confirmString = cancelTitle, denyString = acTitle, cancel = acCallback, confirm = cancelCallback)

/**
 * The common dialog in the forms its callers write: texts under any of their names (a null or empty one keeps the
 * dialog's default), the confirm action as a named argument or a trailing lambda.
 */
fun Activity.showCommonDialog(
    message: CharSequence = "",
    title: String? = null,
    content: CharSequence? = null,
    confirmText: String? = null,
    confirmTxt: String? = null,
    ensureText: String? = null,
    confim: String? = null,
    cancelText: String? = null,
    cancelTxt: String? = null,
    confirmBtn: String? = null,
    confirmAction: (() -> Unit)? = null,
    confirmClick: (() -> Unit)? = null,
    onEnsure: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null,
    action: (() -> Unit)? = null,
): BasePopupView = showDialog(
    title = title ?: "提示",
    content = content?.ifEmpty { null } ?: message,
    confirmString = confirmText?.ifEmpty { null } ?: confirmTxt?.ifEmpty { null } ?: ensureText?.ifEmpty { null } ?: confim?.ifEmpty { null } ?: confirmBtn?.ifEmpty { null } ?: "确定",
    denyString = cancelText?.ifEmpty { null } ?: cancelTxt ?: "取消",
    confirm = { (confirmAction ?: confirmClick ?: onEnsure ?: onConfirm ?: action)?.invoke() },
)

/**
 * Takes only the message, title, confirm text and action and forwards them to the Activity version
 * through requireActivity, which throws IllegalStateException when the fragment has no activity.
 * confirmText and action are passed by name because the Activity version has other parameters
 * between them.
 */
fun Fragment.showCommonDialog(
    message: CharSequence = "",
    title: String? = null,
    confirmText: String? = null,
    action: (() -> Unit)? = null,
): BasePopupView = requireActivity().showCommonDialog(message, title, confirmText = confirmText, action = action)

/** A message with one confirm button; a blank [positiveTxt] keeps "确定". */
fun Activity.showMessageDialog(
    message: CharSequence,
    title: String? = null,
    positiveTxt: String = "",
    positiveAction: () -> Unit = {},
): BasePopupView = showDialog(
    title = title ?: "提示",
    content = message,
    confirmString = positiveTxt.ifBlank { "确定" },
    confirm = positiveAction,
)

/** A message with cancel and a confirm button named [confirmBtnTxt]; [confirm] runs on confirm. */
fun Activity.dialog(contentTxt: String, confirmBtnTxt: String? = null, isBtnAlignToEdge: Boolean = true, confirm: (() -> Unit)? = null) =
    dialog(message = contentTxt, confirmText = confirmBtnTxt, onConfirm = confirm)
