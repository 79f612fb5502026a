package com.valvoza.teacher.ui.torvotra.im.bean

import com.valvoza.teacher.ui.torvotra.model.UserInfo

/**
 * A message written in the chat input and not yet sent: its text, the members it @s and the message it replies to;
 * kept as the input's draft between openings (the student room's class, over the teacher room's members and messages).
 */
class WaitSendMessage {
    var at: List<UserInfo> = arrayListOf()

    var textInfoMessage = TextInfoMessage()

    var ref: ChatForumMessage? = null
}
