package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import org.json.JSONArray

/**
 * Message handler from LiveClassActivity's monitor: passes array data to the activity.
 */
class MonitorArrayBatchHandler(
    private val monitor: LiveClassActivity.Monitor,
    private val message: LiveMessageParser.RecvMessage,
) : (JSONArray) -> Unit {
    override fun invoke(it: JSONArray) = handleArrayMessage(it)

    private fun handleArrayMessage(it: JSONArray) {
        // Batch payloads take the same path as MonitorArrayHandler, so changes to handleArrayData
        // affect both.
        monitor.activity.handleArrayData(it)
    }
}
