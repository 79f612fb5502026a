/*
 * Reads and edits the countdown, in minutes, before a prize is drawn, through a text field with
 * minus and plus buttons. The text watcher set up in init checks every edit. It pulls values
 * outside 1..120 back to the nearest bound and greys the button that can go no further. The
 * buttons step the value by one. getLaunchPrizeSeconds turns the field into seconds for the
 * caller, or shows a toast and returns null.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.popup.controllers

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ext2.toastText
import com.valvoza.base.tools.view.expandClickArea
import app.ext2.setOnSingleClickListener
import ui.getColor
import com.valvoza.teacher.ui.galmenix.R
import org.jetbrains.anko.textColor

class PrizeLaunchModeCountdownController(rootView: View) : RoomViewComponent(rootView) {

    //定时开奖View
    private val countdownView: EditText =
        rootView.findViewById(R.id.prizeStartTime)

    //定时开奖加号View
    private val plusView: TextView =
        rootView.findViewById(R.id.prizeStartTimePlus)

    //定时开奖减号View
    private val minusView: TextView =
        rootView.findViewById(R.id.prizeStartTimeMinus)

    /**
     * Only a whole number from 1 to 120 counts, so "5" gives 300 seconds. An empty, non-numeric or
     * out-of-range field shows a toast and returns null.
     */
    override fun getLaunchPrizeSeconds(): Long? {
        return getValue(countdownView)
            ?.takeIf { it in MIN_COUNTDOWN_MINUTES..MAX_COUNTDOWN_MINUTES }
            ?.times(60L) ?: run {
            "请输入开奖时间".toastText()
            null
        }
    }

    override val isCountdown: Boolean = true

    /**
     * Text that is not an integer, such as an empty field, is ignored, and the button colours stay
     * as they were.
     */
    private fun checkCountdownValue(editable: CharSequence?) {
        editable
            ?.toString()?.toIntOrNull()
            ?.let {
                var value = it
                var modified = false
                when {
                    value < MIN_COUNTDOWN_MINUTES -> {
                        modified = true
                        value = MIN_COUNTDOWN_MINUTES
                    }

                    value > MAX_COUNTDOWN_MINUTES -> {
                        modified = true
                        value = MAX_COUNTDOWN_MINUTES
                    }
                }

                // setText fires the watcher again with the bound, which is in range, so this
                // rewrites the text at most once per edit; typing "150" becomes "120".
                if (modified) { // 越界时重设为边界值
                    setValue(countdownView, value)
                }

                minusView.textColor = if (value <= MIN_COUNTDOWN_MINUTES) disabledColor else enabledColor
                plusView.textColor = if (value >= MAX_COUNTDOWN_MINUTES) disabledColor else enabledColor
            }
    }

    private fun reduce() {
        getValue(countdownView)
            ?.run {
                // At 1 the value stays and a toast is shown; a field that cannot be parsed is
                // reset to 1.
                if (this - 1 >= 1) {
                    setValue(countdownView, this - 1)
                } else {
                    "最少设置1分钟后开奖".toastText()
                }
            }
            ?: setValue(countdownView, 1)
    }

    private fun add() {
        getValue(countdownView)
            ?.run {
                // The literal 120 matches MAX_COUNTDOWN_MINUTES. At 120 only a toast is shown, and
                // a field that cannot be parsed becomes 1.
                if (this + 1 <= 120) {
                    setValue(countdownView, this + 1)
                } else {
                    "最多设置120分钟后开奖".toastText()
                }
            }
            ?: setValue(countdownView, 1)
    }

    private fun setValue(editText: EditText, value: Int?) {
        editText.setText(value.toString())
    }

    private fun getValue(editText: EditText): Int? {
        return editText.text?.toString()?.toIntOrNull()
    }

    private val enabledColor: Int by lazy {
        getColor(R.color.ui_sdk_black)
    }
    private val disabledColor: Int by lazy {
        getColor(R.color.galmenix_disable_color)
    }

    init {
        // This is written before the watcher is attached, so the default does not pass through
        // checkCountdownValue.
        setValue(countdownView, DEFAULT_COUNTDOWN_MINUTES) // 编辑框的默认 text 而非 hint
        countdownView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this@PrizeLaunchModeCountdownController.checkCountdownValue(s)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        minusView.apply {
            expandClickArea()
            setOnSingleClickListener {
                requestFocus()
                reduce()
            }
        }

        plusView.apply {
            expandClickArea()
            setOnSingleClickListener {
                requestFocus()
                add()
            }
        }
    }

    companion object {
        const val MIN_COUNTDOWN_MINUTES = 1
        const val DEFAULT_COUNTDOWN_MINUTES = 1
        const val MAX_COUNTDOWN_MINUTES = 120
    }
}
