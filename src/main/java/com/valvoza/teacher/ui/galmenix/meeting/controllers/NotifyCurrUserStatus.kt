/*
 * Looks up the meeting user for uid and passes it to the optional callback, dropping any
 * exception.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import com.valvoza.app.sdk.core.service.consumer.galmenix.meeting.model.MeetingUserInfo

private suspend inline fun MeetingController.notifyCurrUserStatus(
    callback: ((MeetingUserInfo) -> Unit)?,
    uid: String
) {
    runCatching {
        // With a null callback the safe call skips its argument, so getMeetingUserInfo never runs.
        callback?.invoke(getMeetingUserInfo(uid))
    }
}
