/*
 * Shows a confirm and cancel popup on a custom layout with an ignore checkbox whose state is
 * persisted. Every constructor argument goes straight to XEPopupDialog. This class only swaps the
 * layout and, in onCreate, binds the checkbox to isIgnore.
 */
package com.valvoza.student.ui.learning.center.dialog

import android.content.Context
import android.widget.CheckBox
import com.valvoza.app.sdk.ui.dialog.XEPopupDialog
import app.ext2.MmkvPropertyDelegate
import com.valvoza.student.ui.learning.center.AppRes

/**
 * 快捷方式弹窗，带忽略勾选框
 */
class ShortcutDialog(
    context: Context,
    title: String?,
    content: CharSequence?,
    isCanCancelOnBackPressed: Boolean,
    isCanCancelOnTouchOutside: Boolean = true,
    confirmString: String,
    cancelString: String,
    onConfirm: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    leftClick: ((isIgnore: Boolean) -> Unit)? = null
) : XEPopupDialog(
    context,
    title,
    content,
    isCanCancelOnBackPressed,
    isCanCancelOnTouchOutside,
    confirmString,
    cancelString,
    onConfirm,
    onCancel,
    leftClick
) {

    override fun onStateChanged(status: Boolean) {
        // 不用实现该函数
    }

    override fun getImplLayoutId(): Int {
        return AppRes.IntRes.dialog_shortcut
    }

    /**
     * The ignore flag is stored through MmkvPropertyDelegate and defaults to false.
     */
    var isIgnore by MmkvPropertyDelegate(
        null,
        false,
        Boolean::class.javaObjectType
    )

    override fun onCreate() {
        super.onCreate()

        findViewById<CheckBox>(AppRes.ViewIds.ignoreCb).apply {
            // Starts from the stored value, so a choice made earlier appears checked when the
            // dialog opens again.
            isChecked = isIgnore
            // Each toggle writes through the delegate at once, so the value is kept even if the
            // dialog is then cancelled.
            setOnCheckedChangeListener { _, isChecked ->
                isIgnore = isChecked
            }
        }
    }
}
