/*
 * Builds a system chat notice for a user entering or leaving the live room, labelling teachers by
 * role alone and assistants and others by nickname. Entry notices go through the shared channel,
 * and leave notices are added straight to the message list.
 */
package com.valvoza.teacher.ui.torvotra.manager

import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage
import com.valvoza.teacher.ui.torvotra.model.UserInfo

/**
 * 生成一条进出直播间的提示消息
 * @param isEnter Boolean true进入直播间（发送到通道） false离开直播间（直接添加消息）
 * @param info UserInfo 用户信息
 */
suspend fun addToEnterOrLeaveTip(isEnter: Boolean,info: UserInfo){
    // Entry text ends with "、" rather than a full sentence. The `!!` throws if
    // ChatDataController.channel has not been set up before an entry notice is sent.
    if (isEnter){
        ChatDataController.channel!!.send(
            ChatForumMessage(
                content = if (info.role == UserInfo.Role.Teacher) "讲师、" else if (info.role == UserInfo.Role.Assistant)"助教“${info.nickname}”、" else "“${info.nickname}”、",
                canHighlightComments = false
            )
        )

    }else{
        // Leave notices skip the channel, so they reach the list without waiting for any consumer.
        ChatDataController.addMessage(ChatForumMessage(
            content = if (info.role == UserInfo.Role.Teacher) "讲师离开直播间" else if (info.role == UserInfo.Role.Assistant)"助教“${info.nickname}”离开直播间" else "“${info.nickname}”离开直播间",
            canHighlightComments = false
        ))
    }
}
