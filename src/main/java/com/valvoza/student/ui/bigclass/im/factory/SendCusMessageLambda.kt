/*
 * When invoked, puts a type string and a JSON payload into one custom element of a new message,
 * logs the payload, and sends it to the group conversation. The listener reports success as JSON
 * holding the message id and passes failures to onError as a string.
 */
package com.valvoza.student.ui.bigclass.im.factory

import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import app.json.prettyJson
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import app.log.logInfo
import app.shop.net.jsonOf
import org.json.JSONObject

class SendCusMessageLambda(
    val groupId: String,
    val impl: V1ApiImpl,
    val params: JSONObject,
    val type: String,
    val data: JSONObject,
    val onSuccess: (JSONObject) -> Unit,
    val onError: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val msg = TIMMessage()
        val elem = TIMCustomElem()
        elem.desc = type
        elem.data = data.toString().toByteArray()
        elem.ext = "custom-system-message".toByteArray()
        msg.addElement(elem)

        // type must be numeric text, since toInt throws for anything else.
        prettyJson(data.toString()).logInfo(
            "---IM：发送自定义消息，$type：${LiveMessageParser.messageTypeDescriptions[type.toInt()]}"
        )

        // The message id is read inside the success callback, after sending has finished.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
            .sendMessage(msg, V1ApiImpl.TimValueListener({ onSuccess(jsonOf("msg_id" to msg.msgId)) }, onError))
    }
}
