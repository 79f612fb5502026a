/*
 * Shows a centered popup for editing a nickname whose weighted length is capped at 16. Each
 * character RegexUtils treats as Chinese counts 1, and any other character counts 0.5. onCreate
 * fills the field with the current name and subscribes to its text changes, so every change runs
 * onNameChanged, which either accepts the text into nameMax or restores nameMax, then updates the
 * counter label. Confirming dismisses first and, after the dismiss, passes the text to the
 * callback only when it is non-empty and differs from nickName.
 */
package com.valvoza.student.ui.bigclass.dialog

import android.annotation.SuppressLint
import android.graphics.Paint
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.RegexUtils
import com.jakewharton.rxbinding3.widget.textChanges
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.getStringRes
import app.ext2.setClick
import app.ext2.toast
import com.valvoza.student.ui.bigclass.im.setPressEffect
import com.valvoza.student.ui.bigclass.R
import kotlinx.android.synthetic.main.bigclass_dialog_rename.view.*
import java.math.BigDecimal

@SuppressLint("ViewConstructor")
class ReNameDialog(var nickName: String, val confirm: (String) -> Unit = {}) :
    CenterPopupView(ActivityUtils.getTopActivity()) {

    /** 上次输入框中的内容 */
    var nameMax = ""

    private fun onNameChanged(sequence: CharSequence) {
        val curNameLength = measureNameLength(sequence.toString())
        // Over the limit the edit is rolled back to the last accepted text; setText fires another
        // change that re-enters this method with nameMax, which is within the limit.
        if (curNameLength > 16) {
            edit_name.setText(nameMax)
            edit_name.setSelection(nameMax.length)
        } else {
            nameMax = sequence.toString()
        }
        tv_name_remain.text =
            String.format(
                getStringRes(R.string.bigclass_name_remain),
                if (curNameLength > 16) {
                    // When the input was rolled back, the label shows the length of the restored
                    // text rather than the rejected one.
                    BigDecimal(measureNameLength(nameMax)).setScale(0, BigDecimal.ROUND_HALF_UP)
                        .toInt()
                } else {
                    // Rounds half up, so a weighted length of 7.5 (for example 5 Chinese
                    // characters plus 5 other characters) is shown as 8.
                    BigDecimal(curNameLength).setScale(0, BigDecimal.ROUND_HALF_UP).toInt()
                }
            )
    }

    override fun onCreate() {
        super.onCreate()
        tv_title.setBoldStroke()

        close_dialog.setPressEffect()

        close_dialog.setClick {
            dismiss()
        }

        confirmButton.setClick {
            if (edit_name.text.isEmpty()) {
                "昵称不能为空".toast()
            } else {
                dismissWith {
                    if (nickName != edit_name.text.toString()) {
                        confirm(edit_name.text.toString())
                    }
                }
            }
        }

        edit_name.setText(nickName)

        edit_name.setSelection(nickName.length)

        // RxBinding emits the current text on subscribe, so nameMax and the counter are
        // initialised from nickName right away.
        edit_name.textChanges().subscribe {
            onNameChanged(it)
        }
    }

    fun measureNameLength(name: String): Double {
        var result = 0.0
        for (char in name) {
            if (RegexUtils.isZh(char.toString())) {
                result++
            } else {
                result += 0.5
            }
        }

        return result
    }

    fun TextView.setBoldStroke() {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 1f
    }

    override fun getImplLayoutId(): Int = R.layout.bigclass_dialog_rename

}
