/*
 * Checks the meeting's teacher list before joining live; when it reports enough users, shows a
 * dialog and refuses.
 */
package live.meeting.join

import app.galmenix.scene.activity
import com.valvoza.teacher.ui.galmenix.common.findActivity

import app.live.meeting.components.meetingTeacherList
import app.galmenix.plugin.context.LiveContext
import com.valvoza.app.sdk.ui.dialog.XEDialog

fun LiveContext.canJoinLive(): Boolean {
   if (this.meetingTeacherList().hasEnoughUsers()) {
       // Dialog has no cancel button.
       XEDialog.showDialog(findActivity(), "连麦人数已满，无法继续连麦", isShowCancel = false)
       return false
   }
   return true
}
