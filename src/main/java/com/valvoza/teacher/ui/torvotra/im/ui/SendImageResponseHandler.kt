/*
 * Handles a successful image send by reporting the param's allContent to the presenter and
 * resuming the waiting coroutine with the full msg_id.
 */
package com.valvoza.teacher.ui.torvotra.im.ui

import app.ui.bigclass.im.ErrorHintObserver
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import org.json.JSONObject

class SendImageResponseHandler(
    private val continuation: CancellableContinuation<String>,
    private val view: LiveChatView,
    private val param: JSONObject
) : (JSONObject) -> Unit {
    override fun invoke(response: JSONObject) {
        val msgId = response.optString("msg_id")
        // The last hyphen-separated part becomes the suffix of the idA-idB key, while the caller
        // receives the whole msg_id.
        val messageId = msgId.split("-").last()
        LiveChatView.presenterOf(view).sendMessage(
            "${LiveChatView.chatInfoOf(view).idA()}-${LiveChatView.chatInfoOf(view).idB()}-$messageId",
            param.optString("allContent"),
            true
        ).observe(LiveChatView.ownerOf(view), ErrorHintObserver.instance)
        continuation.resume(msgId)
    }
}
