/*
 * Wraps a controller as a no-argument action that force-exits the room through its event emitter.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import com.valvoza.teacher.ui.galmenix.common.forceExitRoom

/**
 * 初始化失败
 */
internal class OnInitializeFailureAction(private val controller: MeetingController) :
    () -> Unit {
    override fun invoke() {
        controller.eventEmitter.forceExitRoom()
    }
}
