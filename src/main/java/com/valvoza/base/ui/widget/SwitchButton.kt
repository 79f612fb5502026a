/*
 * Extends Switch so code can change the checked state without calling the app's change listener.
 */
package com.valvoza.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Switch(context, attrs) {
    /**
     * Switch has no getter for its listener, so a copy is kept here to put back after a silent
     * change.
     */
    private var listener: OnCheckedChangeListener? = null

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
        super.setOnCheckedChangeListener(listener)
    }

    fun setCheckedNoEvent(checked: Boolean) {
        // With the listener cleared, setting isChecked fires no callback.
        super.setOnCheckedChangeListener(null)
        isChecked = checked
        super.setOnCheckedChangeListener(listener)
    }

    fun setCheckedImmediatelyNoEvent(checked: Boolean) {
        setCheckedNoEvent(checked)
        // Also skips the drawable animation so the thumb lands at its new place at once.
        jumpDrawablesToCurrentState()
    }

    fun setThumbColorRes(colorRes: Int) {
        thumbTintList = androidx.core.content.ContextCompat.getColorStateList(context, colorRes)
    }
}
