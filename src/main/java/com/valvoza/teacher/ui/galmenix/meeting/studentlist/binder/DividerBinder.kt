/*
 * Binds a section header of the co-hosting list from its type and row count.
 */
package com.valvoza.teacher.ui.galmenix.meeting.studentlist.binder

import com.valvoza.teacher.ui.galmenix.R

import android.widget.TextView
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.teacher.ui.galmenix.meeting.model.ApplyTitleInfo

/** A section header of the co-hosting list: connected (3), invited (2) or applied (1), with the count. */
class DividerBinder : MultiTypeBinder<ApplyTitleInfo>() {
    override fun getLayoutId(): Int = R.layout.item_apply_title

    override fun AdapterHolder.onBindData(item: ApplyTitleInfo, position: Int) {
        // Every type other than 3 or 2, including 1 and an unset 0, reads as applications.
        val title = when (item.type) {
            3 -> "连麦中"
            2 -> "邀请中"
            else -> "申请连麦"
        }
        // For example, type 2 with count 4 shows "邀请中(4)".
        containerView?.findViewById<TextView>(R.id.tv_apply_title)?.text = "$title(${item.count})"
    }
}
