/*
 * Shows a centred popup where the user types a reason, then either cancels or confirms. Confirming
 * passes the typed text to the optional callback. The companion's show builds the popup through
 * showWithBuilder. onCreate wires both buttons and clears the field. Collecting loginEnable sets
 * the confirm button's enabled state and alpha from the current text.
 */
package com.valvoza.manager.ui.promoter.home

import android.annotation.SuppressLint
import android.content.Context
import android.widget.EditText
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.onClick
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.base.ui.xpopup.showWithBuilder
import com.valvoza.manager.ui.promoter.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@SuppressLint("ViewConstructor")
class RejectDialog(
    context: Context,
    private val onConfirm: ((reason: String) -> Unit)? = null
) : CenterPopupView(context) {
    companion object {
        fun show(
            context: Context,
            onConfirm: ((reason: String) -> Unit)? = null
        ) {
            showWithBuilder(context) {
                it.asCustom(RejectDialog(context, onConfirm)).show()
            }
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_reject

    override fun onCreate() {
        super.onCreate()

        findViewById<ShapeTextView>(R.id.cancelButton).onClick {
            dismiss()
        }

        findViewById<ShapeTextView>(R.id.confirmButton).onClick {
            // The reason is read inside the block given to dismissWith, so the callback gets the
            // field's text as it stands when that block runs, not when the button was tapped.
            dismissWith {
                onConfirm?.invoke((findViewById(R.id.reasonEditText) as EditText).text.toString())
            }
        }
        (findViewById(R.id.reasonEditText) as EditText).setText("")
    }

    // 收集时根据输入内容更新确认按钮的可用状态，不发射任何值
    val loginEnable: Flow<Unit> = flow {
        val enable = !(findViewById(R.id.reasonEditText) as EditText).text.isNullOrBlank()
        // Blank or whitespace-only input disables the button at alpha 0.4, while any other text
        // enables it at full opacity.
        val alpha = if (enable) 1f else 0.4f
        findViewById<ShapeTextView>(R.id.confirmButton).apply {
            isEnabled = enable
            setAlpha(alpha)
        }
    }

    override fun onDismiss() {
        super.onDismiss()

    }
}
