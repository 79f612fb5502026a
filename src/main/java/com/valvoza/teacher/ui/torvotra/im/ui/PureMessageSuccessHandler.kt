/*
 * Handles a successful pure text send by storing the server's msg_id on the message, forwarding
 * the text to the presenter and resuming the waiting coroutine.
 */
package com.valvoza.teacher.ui.torvotra.im.ui

import app.ui.bigclass.im.ErrorHintObserver
import app.text.strings.nonBlankOrNull
import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import org.json.JSONObject

class PureMessageSuccessHandler(
    private val continuation: CancellableContinuation<Unit>,
    private val view: LiveChatView,
    private val message: ChatForumMessage,
    private val text: String
) : (JSONObject) -> Unit {
    override fun invoke(response: JSONObject) {
        val id = response.optString("msg_id")
        // Only the part after the last hyphen is kept, so "a-b-42" gives "42". A msg_id with no
        // hyphen is kept whole.
        val msgId = id.split("-").last()
        // A blank msg_id marks the message failed.
        id.nonBlankOrNull()?.let {
            message.trtcMsgId = id
            message.status = ChatForumMessage.MessageStatus.complete
            // The presenter key joins both chat ids with that suffix; for example, idA 7, idB 9
            // and suffix 42 give "7-9-42".
            LiveChatView.presenterOf(view).sendMessage(
                "${LiveChatView.chatInfoOf(view).idA()}-${LiveChatView.chatInfoOf(view).idB()}-$msgId",
                text
            ).observe(LiveChatView.ownerOf(view), ErrorHintObserver.instance)
            continuation.resume(Unit)
        } ?: run {
            message.status = ChatForumMessage.MessageStatus.fail
            continuation.resume(Unit)
        }
    }
}
