/*
 * Shows system notice lines in the message list. On init it registers a handler for
 * "connect_switch" custom IM messages. Each such message becomes a sentence saying who turned
 * student mic requests on or off, and that sentence is added to the list as an OptionMessage.
 * Binding writes the message content into the item's TextView.
 */
package com.valvoza.teacher.ui.galmenix.common.message.components

import app.live.meeting.components.meetingIMController

import app.galmenix.scene.roomInfo

import com.valvoza.teacher.ui.galmenix.R

import android.view.View
import android.widget.TextView
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper
import com.valvoza.teacher.ui.galmenix.meeting.controllers.ConnectMessageParser

class OptionMessageComponent : MessageComponent<OptionMessage>(OptionMessage::class, R.layout.item_option_message) {

    private fun initCustMsgControl() {

        val imComponent = liveContext
        // With no meeting IM controller, no handler is registered and no switch notices appear.
        val imController = imComponent.meetingIMController() ?: return


        imController.sendCustomMessage(
            "connect_switch"
        ) { imMessage ->

            val roomInfo = imController.liveContext.roomInfo

            val notifyMsg = StringBuffer()
            // The current user reads as "你". Otherwise role 0 always names the lecturer. For other
            // roles, teacher flag 0 reads as "主讲人" and any other flag names the lecturer.
            if (roomInfo.currentUserId == ConnectMessageParser.userIdOf(imMessage)) {
                notifyMsg.append("你")
            } else {

                if (roomInfo.role == 0) {
                    notifyMsg.append("讲师“${ConnectMessageParser.teacherNameOf(imMessage)}”")
                } else {
                    if (ConnectMessageParser.teacherFlagOf(imMessage) == 0) {
                        notifyMsg.append("主讲人")
                    } else {
                        notifyMsg.append("讲师“${ConnectMessageParser.teacherNameOf(imMessage)}”")
                    }
                }
            }
            // A switch value of 1 reads as opened, and any other value reads as closed.
            notifyMsg.append(
                if (ConnectMessageParser.connectSwitchOf(imMessage) == 1) {
                    "开启了学员连麦申请"
                } else {
                    "关闭了学员连麦申请"
                }
            )
            messageListView.addMessage(OptionMessage(notifyMsg.toString()))
        }
    }


    override fun onInit() {
        super.onInit()
        initCustMsgControl()
    }

    override fun onBindView(holder: AdapterHolder, message: OptionMessage, position: Int) {
        // After the base binding, the content goes into tv_option_message and that TextView's
        // paint flags are all cleared to 0.
        super.onBindView(holder, message, position)
        (holder.containerView?.findViewById<View>(R.id.tv_option_message) as TextView).text = message.content
        (holder.containerView?.findViewById<View>(R.id.tv_option_message) as TextView).paint.flags = 0
    }
}
