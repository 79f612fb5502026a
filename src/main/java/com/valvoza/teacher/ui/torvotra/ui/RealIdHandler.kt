/*
 * Passes each received real id string straight to handleRealId on the chat view of the monitored
 * activity.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser

class RealIdHandler(private val monitor: LiveClassActivityMonitor, private val message: LiveMessageParser.RecvMessage) : (String) -> Unit {
  override fun invoke(realId: String) {
        monitor.activity.mLiveChatView.handleRealId(realId)
    }
}
