/*
 * Opens the meeting student list dialog no more than once at a time. An atomic flag is claimed
 * before showing and released in the callback passed to GalmeNixDialogManager.show.
 */
package com.valvoza.teacher.ui.galmenix.meeting.studentlist

import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.scene.requireActivity

import androidx.fragment.app.FragmentActivity
import app.galmenix.plugin.context.LiveComponent2
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import galmenix.dialog.GalmeNixDialogManager
import java.util.concurrent.atomic.AtomicBoolean

class MeetingStudentListDialogController: BaseLiveComponent() {
    private val showing: AtomicBoolean = AtomicBoolean(false)

    val isShowing: Boolean get() = showing.get()

    fun show() {
        // Only the call that flips the flag from false to true opens the dialog. Later calls do
        // nothing until the flag is reset.
        if (showing.compareAndSet(false, true)) {
            showStudentListDialog(liveContext.requireActivity())
        }
    }

    private fun showStudentListDialog(activity: FragmentActivity) {
        val studentListFragment = MeetingStudentListFragment()

        GalmeNixDialogManager.show(activity, studentListFragment) {
            // Resetting the flag lets show() open the list again. If this callback never runs,
            // show() stays a no-op.
            showing.set(false)
        }
    }
}
