package com.valvoza.teacher.ui.galmenix.meeting.controllers

import app.galmenix.scene.liveStateController

import app.galmenix.scene.imController

import app.galmenix.scene.activity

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
        liveContext.requireIMController.addTypeListener(arrayOf("1")) { onStartLive() }
        liveContext.meetingIMController?.apply {
            handle("pauseLive") { onPauseLive() }
            handle("endLive") { onEndLive() }
        }
    }

    private fun onEndLive() {
        liveContext.requireLiveStateController.setLiveStarted(false)
        XEDialog.showModal(
            liveContext.findActivity,
            "主讲人已结束直播",
            confirmText = "确认"
        ) {
            endLive(liveContext)
        }
    }

    private fun onPauseLive() {
        liveContext.requireLiveStateController.setLiveStarted(false)
        if (liveContext.isGuest) {
            toastText("主讲人暂停直播")
        }
    }

    private fun onStartLive() {
        if (liveContext.isGuest) {
            toastText("直播已开始")
        }
    }
}
