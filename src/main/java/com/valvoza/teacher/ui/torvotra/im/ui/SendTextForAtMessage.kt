/*
 * Sends a text message with @-mentions. It checks the text, then suspends until one of imClient's
 * two callbacks resumes, and finally sets the resend type and clears the busy flag. On success,
 * the message stores its msg_id and is marked complete, and the presenter gets the content,
 * mention list and quoted-message fields. A blank id or an error marks the message failed.
 */
package com.valvoza.teacher.ui.torvotra.im.ui

import app.ui.bigclass.im.ErrorHintObserver
import app.text.strings.nonBlankOrNull
import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.teacher.ui.torvotra.manager.ChatDataController
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import org.json.JSONArray

internal suspend fun LiveChatView.sendTextForAtMessage(message: ChatForumMessage) {
    // Only one trailing space is removed, so "hi @x  " becomes "hi @x ".
    val text = message.content.removeSuffix(" ")
    val pass = verifyText(text)
    // A rejected text still sets the resend type and resets the busy flag but sends nothing.
    if (!pass) {
        message.status = ChatForumMessage.MessageStatus.fail
        message.reSendType = ChatForumMessage.ResendType.AtMessage
        ChatDataController.instance.setBusy(false)
        return
    }
    suspendCancellableCoroutine<Unit> { cont ->
        val imBean = message.imBean!!
        imClient.sendCusMessage(
            LiveMessageParser.customMessageType().toString(),
            imBean.getJSON(),
            { response ->
                val id = response.optString("msg_id")
                val msgId = id.split("-").last()
                id.nonBlankOrNull()?.let {
                    message.trtcMsgId = id
                    message.status = ChatForumMessage.MessageStatus.complete
                    presenter.sendMessage(
                        "${chatInfo.idA()}-${chatInfo.idB()}-$msgId",
                        imBean.allContent,
                        true,
                        JSONArray().apply {
                            imBean.atUserList.forEach { put(it) }
                        },
                        message.ref?.messageId ?: "",
                        message.ref?.content ?: "",
                        message.ref?.name ?: "",
                        message.ref?.userId ?: ""
                    ).observe(lifecycleOwner, ErrorHintObserver.instance)
                    cont.resume(Unit)
                } ?: run {
                    message.status = ChatForumMessage.MessageStatus.fail
                    cont.resume(Unit)
                }
            },
            { fail ->
                message.status = ChatForumMessage.MessageStatus.fail
                cont.resume(Unit)
            }
        )
    }
    // This runs after either callback resumes, so success and failure both clear the busy flag.
    message.reSendType = ChatForumMessage.ResendType.AtMessage
    ChatDataController.instance.setBusy(false)
}
