/*
 * Ties screen sharing to the meeting room. When added, the component registers as a listener on
 * ScreenSharingController. It joins the live when sharing starts and quits it when sharing stops.
 * joinScreenSharing and leaveScreenSharing separately enter and leave the room. All four meeting
 * calls pass role 3. Every method except leaveScreenSharing needs a live id and throws through
 * throwError when getLiveId returns null.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import app.galmenix.plugin.context.BaseLiveComponent
import app.live.meeting.components.meetingController

import app.galmenix.scene.liveComponent

import com.valvoza.base.tools.exception.throwError
import app.galmenix.plugin.context.LiveComponent2
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.ScreenSharingController
import com.valvoza.teacher.ui.galmenix.common.components.getLiveId

class MeetingScreenSharing : BaseLiveComponent(), ScreenSharingController.ScreenSharingListener {
    override suspend fun onStartScreenSharing() {
        super.onStartScreenSharing()
        val controller = liveContext.meetingController()
        val liveId = getLiveId(liveContext) ?: throwError("")
        // Falls back to false when getLiveComponent finds no component, so joinLive then gets
        // false as its last argument.
        val canVoice = getLiveComponent(liveContext)?.isCameraOn ?: false
        controller.joinLive(liveId, 3, true, canVoice)
    }

    override suspend fun onStopScreenSharing() {
        super.onStopScreenSharing()
        val controller = liveContext.meetingController()
        val liveId = getLiveId(liveContext) ?: throwError("")
        controller.quitLive(liveId, role = 3)
    }

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        // The ?. call skips registration without error when no ScreenSharingController is present.
        liveContext.liveComponent(ScreenSharingController::class)?.addListener(this)
    }

    /**
     * 进入屏幕共享房间
     */
    suspend fun joinScreenSharing() {
        val controller = liveContext.meetingController()
        val liveId = getLiveId(liveContext) ?: throwError("")
        controller.enterRoom(liveId, 3)
    }

    /**
     * 离开屏幕共享房间
     */
    suspend fun leaveScreenSharing() {
        val controller = liveContext.meetingController()
        controller.leaveRoom(role = 3)
    }
}
