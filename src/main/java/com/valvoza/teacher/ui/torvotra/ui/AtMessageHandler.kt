/*
 * Acts as a callback that takes a parsed at-reference message and adds it to the chat view of the
 * monitored activity.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.im.bean.AtRefMessage
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser

class AtMessageHandler(private val monitor: LiveClassActivityMonitor, private val message: LiveMessageParser.RecvMessage) : (AtRefMessage) -> Unit {
  override fun invoke(data: AtRefMessage) {
        monitor.activity.mLiveChatView.addAtRefMessage(data)
    }
}
