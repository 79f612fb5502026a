/*
 * Passes each incoming message type and its JSON payload, unchanged, to the message handler that
 * the monitored activity returns at call time.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import org.json.JSONObject

class MessageDispatchHandler(private val monitor: LiveClassActivityMonitor, private val message: LiveMessageParser.RecvMessage) : (LiveMessageParser.MessageType, JSONObject) -> Unit {
  override fun invoke(messageType: LiveMessageParser.MessageType, data: JSONObject) {
        monitor.activity.getMessageHandler().handleMessage(messageType, data)
    }
}
