/*
 * Reacts to live-state messages pushed over IM for a meeting room. Handlers are registered once
 * when the component is added. Pause and end both mark broadcasting as stopped, while the start
 * and pause toasts are shown only to guests.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import app.galmenix.scene.liveStateController

import app.galmenix.scene.imController

import com.valvoza.teacher.ui.galmenix.common.findActivity

import app.galmenix.plugin.context.LiveContext

import app.ext2.toastText
import app.live.meeting.components.isGuest
import app.live.meeting.components.meetingIMController
import app.ui.dialog.showModal
import com.valvoza.app.sdk.ui.dialog.XEDialog
import app.galmenix.plugin.context.BaseLiveComponent
import com.valvoza.teacher.ui.galmenix.common.endLive

class MeetingLiveStateController : BaseLiveComponent() {
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        liveContext.imController.handleGroupSystemMessage("1") { onStartLive() }
        // When no meeting IM controller is available, the pause and end handlers are not
        // registered.
        liveContext.meetingIMController()?.apply {
            handle("pauseLive") { onPauseLive() }
            handle("endLive") { onEndLive() }
        }
    }

    private fun onEndLive() {
        // Broadcasting is marked stopped before the modal opens, and the live is ended only from
        // the modal's confirm callback.
        liveContext.liveStateController.changeBroadcastingState(false)
        XEDialog.showModal(
            liveContext.findActivity(),
            "主讲人已结束直播",
            confirmString = "确认"
        ) {
            liveContext.endLive()
        }
    }

    private fun onPauseLive() {
        liveContext.liveStateController.changeBroadcastingState(false)
        if (liveContext.isGuest()) {
            toastText("主讲人暂停直播")
        }
    }

    private fun onStartLive() {
        if (liveContext.isGuest()) {
            toastText("直播已开始")
        }
    }
}
