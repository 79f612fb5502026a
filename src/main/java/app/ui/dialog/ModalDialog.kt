/*
 * Extension that shows a single-button dialog through showDialog. It passes three false flags in
 * order, and the activity defaults to ActivityUtils.getTopActivity(), which is evaluated on each
 * call.
 */
package app.ui.dialog

import android.app.Activity
import com.valvoza.app.sdk.ui.dialog.XEDialog

/**
 * 使用当前窗口显示对话，无需传递 Activity
 */
fun XEDialog.showModal(
    activity: Activity? = com.blankj.utilcode.util.ActivityUtils.getTopActivity(),
    title: String? = "提示",
    message: CharSequence? = null,
    confirmString: String = "确定",
    onConfirm: (() -> Unit)? = null,
) {
    showDialog(activity, title, message, false, false, false, confirmString, onConfirm = onConfirm)
}
