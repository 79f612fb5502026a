/*
 * Binds a StudentSeatInfo to a tip row, reusing the item_boolean_tip layout, and shows the online
 * count in its text.
 */
package com.valvoza.teacher.ui.galmenix.common.student.online

import android.widget.TextView
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.meeting.model.StudentSeatInfo

/** The online list's first row: how many students are online. */
class StudentSeatInfoBinder : MultiTypeBinder<StudentSeatInfo>(R.layout.item_boolean_tip) {
    override fun AdapterHolder.onBindData(item: StudentSeatInfo, position: Int) {
        // The safe calls leave the row untouched when it lacks the text view.
        containerView?.findViewById<TextView>(R.id.tv_list_tip)?.text = "在线学员 ${item.getOnlineCount()} 人"
    }
}
