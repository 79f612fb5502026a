package com.valvoza.teacher.ui.galmenix.meeting.joinlive

import app.galmenix.plugin.context.LiveContext

import com.valvoza.teacher.ui.galmenix.common.getOrCreate
import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.scene.liveComponent

/**
 * The factory runs only when getOrCreate finds no controller for this class key.
 */
val LiveContext.guestLiveConfig: GuestLiveConfigController
    get() {
        return getOrCreate(GuestLiveConfigController::class) {
            GuestLiveConfigController()
        }
    }

/**
 * 嘉宾直播配置：嘉宾只在连麦时推流，未连麦（进房、下麦后）摄像头和麦克风保持关闭。
 */
class GuestLiveConfigController : BaseLiveComponent() {

    /** Applies the off-stage config on entering the room. */
    fun refresh() = reset()

    /** Back off stage: camera and mic are closed. */
    fun reset() {
        liveContext.liveComponent?.apply {
            switchCamera(false)
            switchMic(false)
        }
    }
}
