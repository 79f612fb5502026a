/*
 * Sends a plain-text message to a group conversation when invoked, in the same way as the
 * custom-message sender but with one text element. The text argument may be any value, and its
 * toString form is what gets sent and logged. Success yields a JSON object holding the message id,
 * and failure forwards the error string.
 */
package com.valvoza.teacher.ui.torvotra.im.factory

import app.log.logInfoTagged
import app.shop.net.jsonOf
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import org.json.JSONObject

class SendTextMessageLambda(private val groupId: String,
                            private val api: V1ApiImpl,
                            private val extra: JSONObject,
                            private val text: Any,
                            private val onSuccess: (JSONObject) -> Unit,
                            private val onError: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        val msg = TIMMessage()
        val elem = TIMTextElem()
        elem.text = text.toString()
        msg.addElement(elem)

        logInfoTagged(text.toString(), "---IM：发送文本消息")
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
                .sendMessage(msg, V1ApiImpl.MessageCallback(
                        {
                            // The id is read from msg when the callback runs, not before sending.
                            val sendResult = jsonOf("msg_id" to msg.msgId)

                            onSuccess(sendResult)
                        },
                        {
                            onError(it)
                        }))
    }
}
