/*
 * Hosts a SwitchButton, inflated from a layout into this frame, and passes its checked state,
 * thumb color and checked-change events through to callers. The outer listener is kept in a field
 * and reached through a lambda registered on the inner button. While the frame is disabled,
 * touches are intercepted before they reach the inner button, and mToastCallBack runs instead.
 */
package com.valvoza.teacher.ui.galmenix.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.valvoza.base.ui.widget.SwitchButton
import com.valvoza.teacher.ui.galmenix.R
import kotlinx.android.synthetic.main.layout_custom_switch_button.view.switchButton

/**
 * Description: 自定义ToggleButton按钮
 */
class CustomSwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read when the inner button fires, so a later call to setOnCheckedChangeListener takes effect
     * at once.
     */
    private var listener: CheckedChangeListener? = null
    var mToastCallBack:(() -> Unit)? = null

    init {
        // Inflating with this frame as root attaches the layout as a child, so switchButton can
        // only be found after this runs.
        LinearLayout.inflate(context, R.layout.layout_custom_switch_button, this)
    }

    fun setCheckedImmediatelyNoEvent(checked: Boolean) {
        switchButton.setCheckedImmediatelyNoEvent(checked)
    }

    fun setOnCheckedChangeListener(listener: CheckedChangeListener){
        this.listener = listener
        // The outer listener gets the inner button itself as buttonView, not this frame.
        switchButton.setOnCheckedChangeListener { buttonView, isChecked ->
            this.listener?.onCheckedChanged(buttonView, isChecked)
        }
    }

    fun setThumbColor(color:Int){
        // The value goes straight to setThumbColorRes.
        switchButton.setThumbColorRes(color)
    }

    interface CheckedChangeListener {
        fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean)
    }

    val isChecked: Boolean
        get() = switchButton.isChecked

    val view: SwitchButton
        get() = switchButton

    // While disabled, swallow touches and let the caller show a hint instead
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // isEnabled is this frame's flag, so disabling only the inner button does not trigger the
        // callback.
        return if(!isEnabled){
            mToastCallBack?.invoke()
            true
        }else{
            super.onInterceptTouchEvent(ev)
        }
    }
}
