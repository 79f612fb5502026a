/*
 * Binds a single switch row whose state is driven by callbacks rather than by the switch itself.
 * On touch-down, option receives the button and its current checked state. Every touch is
 * consumed, so the switch cannot toggle itself, and any later checked change is reported to switch
 * with the new state.
 */
package com.valvoza.teacher.ui.galmenix.meeting.studentlist.binder

import com.valvoza.teacher.ui.galmenix.R

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.widget.CompoundButton
import android.widget.ImageView
import com.valvoza.app.sdk.ui.dialog.XEDialog
import app.ext2.click
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.teacher.ui.galmenix.common.widget.CustomSwitchButton
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.bean.SwitchItem

class SwitchBtnBinder(
    val switch: (Boolean, CustomSwitchButton) -> Unit,
    var option: (CustomSwitchButton, Boolean) -> Unit
) : MultiTypeBinder<SwitchItem>() {
    override fun getLayoutId(): Int = R.layout.item_switch_btn

    /**
     * Suppressed because the touch listener consumes events without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun AdapterHolder.onBindData(data: SwitchItem, position: Int) {
        // The bound state is applied before this bind attaches its checked-change listener below.
        containerView?.findViewById<CustomSwitchButton>(R.id.csb_btn)!!.setCheckedImmediatelyNoEvent(data.isChecked)
        containerView?.findViewById<CustomSwitchButton>(R.id.csb_btn)!!.view.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                option.invoke(
                    containerView?.findViewById<CustomSwitchButton>(R.id.csb_btn)!!,
                    containerView?.findViewById<CustomSwitchButton>(R.id.csb_btn)!!.isChecked
                )
            }
            // Returning true for every event stops the view's own touch handling, including its
            // built-in toggle.
            true
        }
        containerView?.findViewById<CustomSwitchButton>(R.id.csb_btn)!!.setOnCheckedChangeListener(object :
            CustomSwitchButton.CheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                switch.invoke(
                    isChecked, containerView?.findViewById<CustomSwitchButton>(R.id.csb_btn)!!
                )
            }
        })
        containerView?.findViewById<ImageView>(R.id.iv_hint)!!.click {
            // The hint dialog has only a confirm button and cannot be dismissed by an outside
            // touch or by pressing back.
            XEDialog.showDialog(
                content = "1.开启后，学员可以自主发起连麦申请；\n2.最多支持同时与5名用户连麦；\n3.开播后可开启该功能。",
                isShowCancel = false, dismissOnTouchOutside = false, dismissOnBackPressed = false,
                confirmString = "知道了",
                onConfirm = {}
            )
        }
    }
}
