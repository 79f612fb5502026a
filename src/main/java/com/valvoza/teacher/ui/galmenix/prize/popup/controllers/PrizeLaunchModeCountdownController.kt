/*
 * Manages a minutes input with plus and minus buttons for a countdown launch mode, keeping the
 * value between MIN_MINUTES and MAX_MINUTES. Typed edits and button presses both change the text,
 * so the text watcher is the single place where values are clamped and the buttons are recolored.
 * getRemainingTime reads the field on demand and turns a valid value into seconds.
 */
package com.valvoza.teacher.ui.galmenix.prize.popup.controllers

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valvoza.base.tools.view.expandClickArea
import app.ext2.setOnSingleClickListener
import com.valvoza.teacher.ui.dornetra.R
import ui.getColor
import app.ext2.toastText
import prize.dialog.base.BasePrizeViewHolder

class PrizeLaunchModeCountdownController(rootView: View) : BasePrizeViewHolder(rootView) {

    private val countdownView: EditText = rootView.findViewById(R.id.prizeStartTime)
    private val plusView: TextView = rootView.findViewById(R.id.prizeStartTimePlus)
    private val minusView: TextView = rootView.findViewById(R.id.prizeStartTimeMinus)

    val isCountdown: Boolean

    override fun isActive() = isCountdown

    init {
        // isActive reports this flag, and it is only ever set to true.
        isCountdown = true
        // The default is written before the watcher is attached, so this first value is not passed
        // through checkCountdownValue.
        setValue(countdownView, DEFAULT_MINUTES)
        countdownView.addTextChangedListener(object: TextWatcher{

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkCountdownValue(s)
            }

        })
        minusView.expandClickArea()
        // Both buttons move focus to themselves before changing the value.
        minusView.setOnSingleClickListener {
            minusView.requestFocus()
            reduce()
        }
        plusView.expandClickArea()
        plusView.setOnSingleClickListener {
            plusView.requestFocus()
            add()
        }

    }

    // Clamps the typed minutes into range and updates the +/- button colors
    private fun checkCountdownValue(s: CharSequence?) {
        s ?: return
        // Empty or non-numeric text stops here, leaving the text and the button colors unchanged.
        val value = s.toString().toIntOrNull() ?: return

        val (result, isEffective) = when {
            value < MIN_MINUTES -> MIN_MINUTES to true
            value > MAX_MINUTES -> MAX_MINUTES to true
            else -> value to false
        }

        // Writing the clamped value fires this watcher again, and that second pass sees an
        // in-range value, so it stops. For example, typing 150 becomes 120, and the second pass
        // gives the plus button the disabled color.
        if (isEffective) {
            setValue(countdownView, result)
        }

        minusView.setTextColor(if (result > MIN_MINUTES) enabledColor else disabledColor)
        plusView.setTextColor(if (result < MAX_MINUTES) enabledColor else disabledColor)
    }

    private fun getValue(text: EditText): Int? = text.text?.toString()?.toIntOrNull()

    private fun reduce() {
        // When the field is empty or not a number, the elvis branch resets it to 1. At a limit,
        // the value stays and a toast names the limit.
        getValue(countdownView)?.let {
            if (it - 1 >= MIN_MINUTES) {
                setValue(countdownView, it - 1)
            } else {
                toastText("最少设置${MIN_MINUTES}分钟后开奖")
            }
        } ?: setValue(countdownView, 1)
    }

    private fun add() {
        getValue(countdownView)?.let {
            if (it + 1 <= MAX_MINUTES) {
                setValue(countdownView, it + 1)
            } else {
                toastText("最多设置${MAX_MINUTES}分钟后开奖")
            }
        } ?: setValue(countdownView, 1)
    }

    private fun setValue(text: EditText, value: Int?) {
        text.setText(value.toString())
    }

    // Entered minutes converted to seconds, or null when out of range
    override fun getRemainingTime(): Long? {
        getValue(countdownView)?.let {
            if (it in MIN_MINUTES..MAX_MINUTES ) {
                // 60L keeps the product a Long. For example, 5 minutes gives 300.
                return it * 60L
            }
        }
        toastText("请输入开奖时间")
        return null
    }

    /**
     * Lazy, so each color is resolved only on the first recolor.
     */
    private val enabledColor by lazy { getColor(R.color.plive_black) }
    private val disabledColor by lazy { getColor(R.color.plive_disable_color) }

    companion object {
        const val MAX_MINUTES = 120
        const val MIN_MINUTES = 1
        const val DEFAULT_MINUTES = 1
    }
}
