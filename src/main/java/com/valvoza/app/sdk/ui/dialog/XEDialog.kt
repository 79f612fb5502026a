/*
 * Shows XPopup dialogs built from XEPopupDialog over a given activity or, by default, the top one
 * from ActivityUtils. showConfirmDialog suspends and returns the result, showDialog reports
 * through optional callbacks, and the other helpers preset its options. With no activity nothing
 * is shown, and the suspending variant returns false.
 */
package com.valvoza.app.sdk.ui.dialog

import android.app.Activity
import com.lxj.xpopup.XPopup
import com.blankj.utilcode.util.ActivityUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object XEDialog {
    suspend fun showConfirmDialog(
        activity: Activity? = ActivityUtils.getTopActivity(),
        title: String? = "提示",
        content: CharSequence? = null,
        isShowCancel: Boolean = true,
        dismissOnTouchOutside: Boolean = true,
        dismissOnBackPressed: Boolean = true,
        confirmString: String = "确定",
        cancelString: String = "取消"
    ): Boolean {
        // The caller stays suspended until XEPopupDialog calls the trailing result lambda, whose
        // Boolean resumes the coroutine; the two click-callback slots before it are passed null,
        // so the result arrives only through that lambda.
        return if (activity == null) {
            false
        } else suspendCancellableCoroutine { continuation ->
            XPopup.Builder(activity)
                .dismissOnTouchOutside(dismissOnTouchOutside)
                .dismissOnBackPressed(dismissOnBackPressed)
                .asCustom(
                    XEPopupDialog(
                        activity,
                        title,
                        content,
                        isShowCancel,
                        false,
                        confirmString,
                        cancelString,
                        null,
                        null
                    ) { isConfirmed ->
                        continuation.resume(isConfirmed)
                    }
                )
                .show()
        }
    }

    /**
     * Returns as soon as the popup is shown; the pressed button is reported only through onConfirm
     * or onCancel, and both may be null.
     */
    fun showDialog(
        activity: Activity? = ActivityUtils.getTopActivity(),
        title: String? = "提示",
        content: CharSequence? = null,
        isShowCancel: Boolean = true,
        dismissOnTouchOutside: Boolean = true,
        dismissOnBackPressed: Boolean = true,
        confirmString: String = "确定",
        cancelString: String = "取消",
        onCancel: (() -> Unit)? = null,
        onConfirm: (() -> Unit)? = null
    ) {
        if (activity == null) {
            return
        }
        // Positional order passes onConfirm before onCancel, then null for the result callback
        // that showConfirmDialog uses.
        XPopup.Builder(activity)
            .dismissOnTouchOutside(dismissOnTouchOutside)
            .dismissOnBackPressed(dismissOnBackPressed)
            .asCustom(
                XEPopupDialog(
                    activity,
                    title,
                    content,
                    isShowCancel,
                    false,
                    confirmString,
                    cancelString,
                    onConfirm,
                    onCancel,
                    null
                )
            )
            .show()
    }

    /**
     * One flag shared by all callers; it is set while a dialog from onceXEDialog is up and cleared
     * by either button's callback.
     */
    private var onceShowing = false

    /** A confirm dialog that is not shown again while one opened here is still up; only its buttons close it. */
    fun onceXEDialog(content: CharSequence? = null, title: String? = "提示", confirmText: String = "确定", onConfirm: () -> Unit) {
        if (onceShowing) return
        // Checked before the flag is set, so a missing activity cannot leave onceShowing stuck at
        // true.
        val activity = ActivityUtils.getTopActivity() ?: return
        onceShowing = true
        // Touch-outside and back dismissal are off because a close without a button would never
        // reset onceShowing.
        showDialog(
            activity = activity, title = title, content = content, dismissOnTouchOutside = false, dismissOnBackPressed = false,
            confirmString = confirmText, onCancel = { onceShowing = false }, onConfirm = { onceShowing = false; onConfirm() }
        )
    }

    /** No title shown; the cancel button only when [cancelText] is not empty; [cancelable] lets a touch outside or back close it. */
    fun showNoTitleDialog(
        activity: Activity,
        title: String?,
        content: CharSequence,
        cancelable: Boolean = true,
        cancelText: String = "取消",
    ) = showDialog(
        activity, title.takeUnless { it.isNullOrEmpty() }, content, isShowCancel = cancelText.isNotEmpty(),
        dismissOnTouchOutside = cancelable, dismissOnBackPressed = cancelable, cancelString = cancelText,
    )
}

/** One button: the message is only told. */
fun XEDialog.showAlert(activity: Activity, title: String, content: CharSequence) =
    showDialog(activity, title, content, isShowCancel = false)

