/*
 * Confirms a guest's exit from the meeting room before handing off to the base exit flow, unless
 * the exit is forced.
 */
package com.valvoza.teacher.ui.galmenix.meeting.components

import app.live.meeting.components.myselfJoinLiveController
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.components.ExitRoomComponent
import ui.getString

class GuestExitRoomComponent : ExitRoomComponent() {
    override fun proceed(force: Boolean) {
        if (force) {
            super.proceed(force)
        } else {
            // The on-stage warning is added only when this user is on stage; otherwise the
            // dialog's content is null and only its title is set.
            val message = if (liveContext.myselfJoinLiveController().isOnStage()) {
                getString(R.string.galmenix_meeting_exit_room_guest_on_stage)
            } else null
            XEDialog.onceXEDialog(
                content = message,
                title = getString(R.string.galmenix_meeting_exit_room_title),
                confirmText = "确认"
            ) {
                super.proceed(force)
            }
        }
    }
}
