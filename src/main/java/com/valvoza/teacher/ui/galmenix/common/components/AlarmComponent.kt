/*
 * Listens for "super send alarm im" messages on the meeting IM controller once the component is
 * added, and shows each one in a GalmeNixAlarmDialog on the context's activity. If the controller
 * is null, no handler is registered.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import app.galmenix.plugin.context.BaseLiveComponent
import app.live.meeting.components.meetingIMController

import app.galmenix.plugin.context.LiveComponent2
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.requireActivity
import com.valvoza.teacher.ui.galmenix.common.alarm.GalmeNixAlarmDialog
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper
import com.valvoza.teacher.ui.galmenix.meeting.controllers.ConnectMessageParser

/**
 * 报警组件
 * 弹出一个 dialog
 */
class AlarmComponent: BaseLiveComponent() {
    override fun onAdded(liveContext: LiveContext) {
        liveContext.meetingIMController()?.handle("super send alarm im") {
            val activity = liveContext.requireActivity()
            val iconMessage = ConnectMessageParser.parseMessageTitle(it)
            val message = ConnectMessageParser.parseMessageContent(it)
            // Content goes on its own line only when present: null or "" gives the title alone,
            // while "Fire" gives the title + "\nFire".
            val morseCode = if (message == null) "" else if (message != "") "\n$message" else ""
            GalmeNixAlarmDialog.show(activity, iconMessage + morseCode)
        }
    }
}
