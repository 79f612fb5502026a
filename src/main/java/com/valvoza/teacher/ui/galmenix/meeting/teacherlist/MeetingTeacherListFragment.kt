/*
 * Lists the meeting's teachers as plain text rows, each with its name and whether it is on the
 * mic, rebuilt from the live teacher list every time that list changes.
 */
package com.valvoza.teacher.ui.galmenix.meeting.teacherlist

import android.widget.LinearLayout
import android.widget.TextView
import app.live.meeting.components.meetingTeacherList
import app.live.meeting.info.isRealPerson
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.dialog.GalmeNixDialogFragment

/** 连麦嘉宾列表：the teachers at the table and whether each is on stage. */
class MeetingTeacherListFragment : GalmeNixDialogFragment() {

    override fun getTitle(): CharSequence = "连麦嘉宾"

    override fun getLayoutId(): Int = R.layout.galmenix_meeting_teacher_list

    override fun onViewCreated() {
        val list = requireView().findViewById<LinearLayout>(R.id.teacher_list)
        // Observing with the view's lifecycle stops updates once the view is destroyed.
        liveContext.meetingTeacherList().userList.observe(viewLifecycleOwner) { users ->
            list.removeAllViews()
            // Only entries for which isRealPerson holds get a row, and each emission clears the
            // old rows first.
            users.filter { it.isRealPerson }.forEach { teacher ->
                list.addView(TextView(requireContext()).apply {
                    // For example, "Name  连麦中" for an on-stage teacher.
                    text = "${teacher.userName}  ${if (teacher.onStage) "连麦中" else "未连麦"}"
                })
            }
        }
    }
}
