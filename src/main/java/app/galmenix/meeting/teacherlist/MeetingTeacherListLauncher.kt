/*
 * Opens the co-hosting guest list as a dialog fragment through GalmeNixDialogLauncher.
 */
package app.galmenix.meeting.teacherlist

import androidx.fragment.app.FragmentActivity
import galmenix.dialog.GalmeNixDialogLauncher
import com.valvoza.teacher.ui.galmenix.meeting.teacherlist.MeetingTeacherListFragment

/**
 * 打开连麦嘉宾列表
 */
object MeetingTeacherListLauncher {

    /**
     * 打开连麦嘉宾列表
     */
    fun showTeacherList(activity: FragmentActivity?) {
        // A new fragment is created on every call, and the activity is passed on even when it is
        // null.
        GalmeNixDialogLauncher.showFragment(activity, MeetingTeacherListFragment())
    }
}
