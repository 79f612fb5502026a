/*
 * Reacts to a lesson-end signal by setting the monitored activity's lesson state to ended and then
 * calling its finishLesson.
 */
package com.valvoza.teacher.ui.torvotra.ui

import app.bigclass.room2.RoomInfo
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser

class LessonEndHandler(private val monitor: LiveClassActivityMonitor, private val message: LiveMessageParser.RecvMessage) : () -> Unit {
  override fun invoke() {
        monitor.activity.lessonState = RoomInfo.STATE_ENDED
        monitor.activity.finishLesson()
    }
}
