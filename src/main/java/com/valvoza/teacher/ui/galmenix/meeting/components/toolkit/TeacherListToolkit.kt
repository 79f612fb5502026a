/*
 * Once attached to the room, the button opens the meeting's teacher list over the scene's
 * activity.
 */
package com.valvoza.teacher.ui.galmenix.meeting.components.toolkit

import android.widget.ImageView
import app.ext2.setOnSingleClickListener
import app.galmenix.meeting.teacherlist.MeetingTeacherListLauncher
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.scene.LiveScene

/** 连麦嘉宾按钮：the host opens the list of teachers at the table. */
class TeacherListToolkit(private val button: ImageView) : LiveScene() {
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        // The listener reads activity only when clicked, after the scene is attached.
        button.setOnSingleClickListener { MeetingTeacherListLauncher.showTeacherList(activity) }
    }
}
