/*
 * Closes the live room's activity, but only after the meeting controller confirms the exit.
 * exitRoom forwards to proceed, and both can be overridden by subclasses.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import com.valvoza.teacher.ui.galmenix.common.findActivity

import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.plugin.context.LiveContext
import app.live.meeting.components.meetingController

/**
 * @Description  退出直播间组件
 */
open class ExitRoomComponent : BaseLiveComponent() {

    fun liveContext(): LiveContext = liveContext

    open fun exitRoom(force: Boolean = false) = proceed(force)

    open fun proceed(force: Boolean = false) {
        // If no activity can be found from the context, nothing happens.
        liveContext.findActivity()?.let { activity ->
            liveContext.meetingController().confirmExit(activity) {
                // The activity finishes only when the confirmation callback receives true.
                if (it) {
                    activity.finish()
                }
            }
        }
    }
}
