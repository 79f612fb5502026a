package com.valvoza.teacher.ui.galmenix.common.components

import app.galmenix.plugin.context.BaseLiveComponent
import com.valvoza.teacher.ui.galmenix.common.findActivity
import com.valvoza.teacher.ui.galmenix.meeting.controllers.MeetingController

/**
 * @Description  退出直播间组件
 */
open class ExitRoomComponent : BaseLiveComponent() {

    open fun exitRoom(force: Boolean = false) = proceed(force)

    open fun proceed(force: Boolean = false) {
        // Does nothing when no activity is found. The activity finishes only when the exit
        // confirmation reports true.
        liveContext.findActivity()?.let { activity ->
            liveContext.requireComponent(MeetingController::class).confirmExit(activity) {
                if (it) {
                    activity.finish()
                }
            }
        }
    }
}
