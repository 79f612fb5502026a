package com.valvoza.teacher.ui.galmenix.meeting.studentlist.bean

/** The co-hosting list's first row: whether students may apply. */
class SwitchItem(var checked: Boolean) {
    val isChecked: Boolean get() = checked
}
