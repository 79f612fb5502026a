package com.valvoza.teacher.ui.galmenix.common.student.online

import android.widget.TextView
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.teacher.ui.galmenix.R

/** A list's last row: limitTip when the list hit its limit (true), endTip otherwise. */
class BooleanTipBinder(private val limitTip: String, private val endTip: String) : MultiTypeBinder<Boolean>() {
    override fun getLayoutId(): Int = R.layout.item_boolean_tip

    override fun AdapterHolder.onBindData(item: Boolean, position: Int) {
        containerView?.findViewById<TextView>(R.id.tv_list_tip)?.text = if (item) limitTip else endTip
    }
}
