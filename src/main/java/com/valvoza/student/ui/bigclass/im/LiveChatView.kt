package com.valvoza.student.ui.bigclass.im

import app.text.strings.nonBlankOrNull
import app.ui.bigclass.im.ErrorDialogObserver
import app.ui.bigclass.im.ErrorHintObserver
import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage
import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage.MessageStatus
import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage.ResendType
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.student.ui.bigclass.manager.ChatDataController
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import kotlin.coroutines.resume

class LiveChatView {


    /**
     * Sends an @-mention as a custom IM message. The resend type and sending flag below are set
     * whether the sensitive check fails or the send callback resumes.
     */
    private suspend fun sendTextForAtMessage(message: ChatForumMessage) {
        // removeSuffix drops only one trailing space, e.g. "hi @Tom  " becomes "hi @Tom ".
        var textContent = message.content.removeSuffix(" ")
        if (!sensitiveCheck(textContent)) {
            message.status = MessageStatus.fail
        }else{
            // An @ message must carry imBean; the !! throws if it is null.
            val imBean = message.imBean!!
            // Waits for the IM send callback before finishing the send
            suspendCancellableCoroutine<Unit> { continuation ->
                chatService.sendCustomMessage(
                    LiveMessageParser.customMessageType().toString(),
                    imBean.json,
                    { jsonObject ->
                        val messageId = jsonObject.optString("msg_id")
                        // Keeps the text after the last dash, e.g. "a-b-c" gives "c"; an id with
                        // no dash is kept whole.
                        val msgId = messageId.split("-").last()
                        messageId.nonBlankOrNull()?.let {
                            message.trtcMsgId = messageId
                            message.status = MessageStatus.complete
                            // Key: room id, session id and the last part of the IM message id
                            presenter.saveChatMessage(
                                roomInfo.roomId + "-" + roomInfo.sessionId + "-" + msgId,
                                imBean.allContent,
                                true,
                                JSONArray().apply {
                                    imBean.atUserList.forEach {
                                        put(it)
                                    }
                                },
                                message.ref?.messageId ?: "",
                                message.ref?.content ?: "",
                                message.ref?.name ?: "",
                                message.ref?.userId ?: ""
                            ).observe(lifecycleOwner, ErrorDialogObserver.instance)
                            continuation.resume(Unit)
                        }
                    },
                    {
                        // The failure path also resumes, so the code after the suspension still
                        // clears the sending flag.
                        message.status = MessageStatus.fail
                        continuation.resume(Unit)
                    }
                )
            }
        }
        // Recorded so a failed message can be resent through the same kind of send.
        message.reSendType = ResendType.AtMessage
        ChatDataController.setSending(false)
    }
    /**
     * Plain-text version of the @ send. It uses the same msg_id handling and the same cleanup at
     * the end.
     */
    private suspend fun sendTextForPureMessage(
        textContent: String,
        message: ChatForumMessage
    ) {
        if (!sensitiveCheck(textContent)) {
            message.status = MessageStatus.fail
        } else {
            // Waits for the IM send callback before finishing the send
            suspendCancellableCoroutine<Unit> { continuation ->
                chatService.sendTextMessage(
                    textContent,
                    { jsonObject ->
                        val messageId = jsonObject.optString("msg_id")
                        val msgId = messageId.split("-").last()
                        messageId.nonBlankOrNull()?.let {
                            message.trtcMsgId = messageId
                            message.status = MessageStatus.complete
                            // Key: room id, session id and the last part of the IM message id
                            presenter.saveChatMessage(
                                roomInfo.roomId + "-" + roomInfo.sessionId + "-" + msgId,
                                textContent
                            ).observe(lifecycleOwner, ErrorHintObserver.instance)
                            continuation.resume(Unit)
                        }

                    },
                    {
                        message.status = MessageStatus.fail
                        continuation.resume(Unit)
                    }
                )
            }
        }
        // Set after both success and failure, so a retry uses the plain-text path.
        message.reSendType = ResendType.PureText
        ChatDataController.setSending(false)
    }
}
