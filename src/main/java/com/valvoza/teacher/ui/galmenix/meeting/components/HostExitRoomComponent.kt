/*
 * Chooses how the host leaves the meeting room based on whether the live is running. A forced exit
 * goes straight to the base flow. While live, PusherExitDialog offers to pause or end the live and
 * warns that pausing ends co-streaming with the other lecturers. Otherwise, a confirmation dialog
 * guards the exit.
 */
package com.valvoza.teacher.ui.galmenix.meeting.components

import app.galmenix.scene.requireActivity

import app.galmenix.scene.liveStateController

import app.live.meeting.components.meetingController
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.teacher.ui.galmenix.R
import app.galmenix.scene.DefaultLiveModule
import com.valvoza.teacher.ui.galmenix.common.components.ExitRoomComponent
import com.valvoza.teacher.ui.galmenix.common.components.PusherExitDialog
import com.valvoza.teacher.ui.galmenix.common.endLive
import app.log.logError
import ui.getString

class HostExitRoomComponent : ExitRoomComponent() {
    override fun proceed(force: Boolean) {
        if (force) {
            super.proceed(force)
        } else if (liveContext.liveStateController.isLive()) {
            PusherExitDialog.show(
                false,
                {
                    // The pause result is observed against the activity, and the room is left only
                    // when the pause succeeds, so a failed pause is logged and the host stays.
                    liveContext.meetingController().pauseMeetingLive().observe(
                        liveContext.requireActivity()
                    ) {
                        it.exceptionOrNull()?.logError()
                        if (it.isSuccess) {
                            super.proceed(force)
                        }
                    }
                },
                {
                    // DefaultLiveModule is bound before the end request is sent, and on success
                    // endLive is called instead of the base exit.
                    liveContext.bind(DefaultLiveModule::class, DefaultLiveModule())
                    liveContext.meetingController().endMeetingLive().observe(
                        liveContext.requireActivity()
                    ) {
                        it.exceptionOrNull()?.logError()
                        if (it.isSuccess) {
                            liveContext.endLive()
                        }
                    }
                },
                "暂停直播后，将结束与其他讲师的连麦"
            )
        } else {
            XEDialog.onceXEDialog(
                content = getString(R.string.galmenix_meeting_exit_room_host_on_stage),
                title = getString(R.string.galmenix_meeting_exit_room_title),
                confirmText = "确认"
            ) {
                super.proceed(force)
            }
        }
    }
}
