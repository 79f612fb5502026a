/*
 * Turns a user's arrival or departure into a chat tip. Arrivals go through ChatDataController's
 * send channel as a short role-based fragment ending in an enumeration comma. Departures are added
 * directly as a complete leave message.
 */
package com.valvoza.student.ui.bigclass.manager

import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage
import com.valvoza.student.ui.bigclass.model.UserInfo

internal suspend fun addToEnterOrLeaveTip(enter: Boolean, info: UserInfo) {
    if (enter) {
        // sendChannel must be set before any arrival tip, or the non-null assertion throws.
        ChatDataController.sendChannel!!.send(
            ChatForumMessage(
                content = when {
                    info.role == UserInfo.Role.Teacher -> "讲师、"
                    info.role == UserInfo.Role.Assistant -> "助教“${info.nickname}”、"
                    else -> "“${info.nickname}”、"
                },
            )
        )
    } else {
        ChatDataController.addMessage(
            ChatForumMessage(
                content = when {
                    info.role == UserInfo.Role.Teacher -> "讲师离开直播间"
                    info.role == UserInfo.Role.Assistant -> "助教“${info.nickname}”离开直播间"
                    else -> "“${info.nickname}”离开直播间"
                },
            )
        )
    }
}
