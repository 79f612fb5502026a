package com.valvoza.teacher.ui.torvotra.ui

import app.ext2.postDelay
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser

/**
 * Message handler from LiveClassActivity's monitor: stops mp3 playback after a short delay.
 */
class MonitorElementIdHandler(
    private val monitor: LiveClassActivity.Monitor,
    private val message: LiveMessageParser.RecvMessage,
) : (String) -> Unit {
    override fun invoke(elementId: String) = onElementIdReceived(elementId)

    private fun onElementIdReceived(elementId: String) {
        // Playback stops 2000 ms after the message arrives, whatever elementId was received.
        monitor.activity.postDelay(2000) { monitor.activity.mMediaMp3Controller.setPlaying(false) }
    }
}
