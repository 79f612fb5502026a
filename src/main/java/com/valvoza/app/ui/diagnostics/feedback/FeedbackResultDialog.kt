/*
 * Shows a centered popup that displays a feedback id, with a close button and a copy button. The
 * copy button first dismisses the popup and then copies the id to the clipboard, showing a toast
 * on success. If copying throws, the exception is turned into an error toast instead. The layout
 * is supplied by getImplLayoutId and wired up in onCreate.
 */
package com.valvoza.app.ui.diagnostics.feedback

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.app.ui.diagnostics.R
import com.valvoza.base.theme.ThemeColors
import com.valvoza.base.tools.clipboard.XEClipboard
import com.valvoza.base.tools.exception.ErrorToaster
import app.ext2.onClick
import app.ext2.showToast

@SuppressLint("ViewConstructor")
class FeedbackResultDialog(
    context: Context,
    private val feedbackId: String
) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.feedback_button_close).onClick {
            dismiss()
        }

        findViewById<TextView>(R.id.feedback_button_copy).onClick {
            // Copy once the dialog has been dismissed
            dismissWith {
                // copyFeedbackId catches any exception from the clipboard, so onSuccess runs only
                // when the copy did not throw; failures already show their own error toast.
                this.copyFeedbackId().onSuccess {
                    showToast("已复制")
                }
            }
        }

        // 设置 feedbackId
        val textView: TextView = findViewById(com.valvoza.app.ui.diagnostics.R.id.feedback_id)
        // The feedback_id_format string gets feedbackId substituted into it, so its placeholder
        // must accept a String argument.
        textView.setText(
            String.format(
                ThemeColors.getString(com.valvoza.app.ui.diagnostics.R.string.feedback_id_format),
                feedbackId
            )
        )
    }

    private fun copyFeedbackId(): Result<Unit> = runCatching {
        XEClipboard.copy(feedbackId)
    }.onFailure {
        showToast(ErrorToaster.toMessage(it))
    }

    /**
     * This layout must contain the three view ids that onCreate looks up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_feedback_result
    }
}
