/*
 * When invoked, sends the string form of content as a single text element to the group
 * conversation, logging it first. Success is reported as JSON holding the message id, and failure
 * goes to onError as a string.
 */
package com.valvoza.student.ui.bigclass.im.factory

import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import app.log.logInfo
import app.shop.net.jsonOf
import org.json.JSONObject

class SendTextMessageLambda(
    val groupId: String,
    val impl: V1ApiImpl,
    val params: JSONObject,
    val content: Any,
    val onSuccess: (JSONObject) -> Unit,
    val onError: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val msg = TIMMessage()
        val elem = TIMTextElem()
        elem.text = content.toString()
        msg.addElement(elem)
        content.toString().logInfo("---IM：发送文本消息")
        // msgId is read only in the success callback, after sending finishes.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
            .sendMessage(msg, V1ApiImpl.TimValueListener({ onSuccess(jsonOf("msg_id" to msg.msgId)) }, onError))
    }
}
