/*
 * Acts as a callback that hands each parsed text-info message to the chat view of the monitored
 * activity, which adds it.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.im.bean.TextInfoMessage
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser

class TextInfoHandler(private val monitor: LiveClassActivityMonitor, private val message: LiveMessageParser.RecvMessage) : (TextInfoMessage) -> Unit {
  override fun invoke(info: TextInfoMessage) {
        monitor.activity.mLiveChatView.addTextInfoMessage(info)
    }
}
