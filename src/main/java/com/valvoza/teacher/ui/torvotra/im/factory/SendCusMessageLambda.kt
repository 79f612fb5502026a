/*
 * Builds one custom-element IM message and sends it to a group conversation when invoked. The
 * element carries desc, the JSON payload as UTF-8 bytes and a fixed ext marker. The send callback
 * then reports the message id as JSON through onSuccess, or passes the error text on to onError.
 */
package com.valvoza.teacher.ui.torvotra.im.factory

import app.log.logInfoTagged
import app.shop.net.jsonOf
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import app.json.prettyJson
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import org.json.JSONObject

class SendCusMessageLambda(private val groupId: String,
                           private val api: V1ApiImpl,
                           private val extra: JSONObject,
                           private val desc: String,
                           private val data: JSONObject,
                           private val onSuccess: (JSONObject) -> Unit,
                           private val onError: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        val msg = TIMMessage()
        val elem = TIMCustomElem()
        elem.desc = desc
        // The payload is the UTF-8 bytes of the JSON text, so a receiver reads it back by decoding
        // those bytes as UTF-8.
        elem.data = data.toString().toByteArray(charset = Charsets.UTF_8)
        elem.ext = "custom-system-message".toByteArray(charset = Charsets.UTF_8)
        msg.addElement(elem)

        // desc must parse as an integer, or toInt throws before the message is sent.
        logInfoTagged(data.toString().prettyJson(), "---IM：发送自定义消息，$desc：${LiveMessageParser.messageTypeDescriptions[desc.toInt()]}")
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
                .sendMessage(msg, V1ApiImpl.MessageCallback(
                        {
                            val sendResult = jsonOf("msg_id" to msg.msgId)

                            onSuccess(sendResult)
                        },
                        {
                            onError(it)
                        }))
    }
}
