package com.valvoza.student.ui.bigclass.im.bean

import com.valvoza.student.ui.bigclass.model.UserInfo

/**
 * A message written in the chat input and not yet sent: its text, the members it @s and the message
 * it replies to; kept as the input's draft between openings.
 */
class WaitSendMessage {
    var at: List<UserInfo> = arrayListOf()

    var textInfoMessage = TextInfoMessage()

    var ref: ChatForumMessage? = null
}
