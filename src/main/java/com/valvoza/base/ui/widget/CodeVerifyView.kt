/*
 * Six equal-width numeric boxes, each holding one character. A filled box moves focus to the next
 * one, and the last box joins every box into the code. The listener is optional; events are
 * dropped while it is unset.
 */
package com.valvoza.base.ui.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout

/** A row of one-digit boxes for an SMS code: typing moves to the next box; the last one reports the whole code. */
class CodeVerifyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnCodeFinishListener {
        fun onCodeInput()
        fun onCodeFinish(code: String?)
    }

    private var listener: OnCodeFinishListener? = null

    init {
        orientation = HORIZONTAL
        // The watcher captures its box's index, and the focus step assumes the boxes are the only
        // children, in this order.
        repeat(6) { index ->
            addView(EditText(context).apply {
                gravity = Gravity.CENTER
                inputType = InputType.TYPE_CLASS_NUMBER
                filters = arrayOf(InputFilter.LengthFilter(1))
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // Clearing a box, including through reset, returns here, so a deletion
                        // neither moves focus nor reports.
                        if (s.isNullOrEmpty()) return
                        listener?.onCodeInput()
                        // Filling index 5 reports all boxes joined, for example "123456". A box
                        // left empty adds nothing, so the code can be shorter than six characters.
                        if (index < childCount - 1) getChildAt(index + 1).requestFocus()
                        else listener?.onCodeFinish(code())
                    }
                })
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    private fun code() = (0 until childCount).joinToString("") { (getChildAt(it) as EditText).text.toString() }

    fun setOnCodeFinishListener(listener: OnCodeFinishListener) {
        this.listener = listener
    }

    fun reset() {
        (0 until childCount).forEach { (getChildAt(it) as EditText).text = null }
        getChildAt(0)?.requestFocus()
    }
}
