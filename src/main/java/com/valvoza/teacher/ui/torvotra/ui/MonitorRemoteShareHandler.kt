package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import org.json.JSONObject

/**
 * Message handler from LiveClassActivity's monitor: passes remote screen-share data to its controller.
 */
class MonitorRemoteShareHandler(
    private val monitor: LiveClassActivity.Monitor,
    private val message: LiveMessageParser.RecvMessage,
) : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) = handleRemoteShareMessage(it)

    private fun handleRemoteShareMessage(it: JSONObject) {
        // The whole object goes to the controller as received, with no field read here.
        monitor.activity.mRemoteShareScreenController.update(it)
    }
}
