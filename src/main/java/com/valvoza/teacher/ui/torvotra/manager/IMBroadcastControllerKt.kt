@file:JvmName("IMBroadcastControllerKt")

package com.valvoza.teacher.ui.torvotra.manager

import com.valvoza.teacher.ui.torvotra.im.LiveIM
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser as RoomMessageParser
import org.json.JSONObject

fun String.globalCenterToast() {
    // Blank text shows nothing, and showToast's result is discarded.
    if (isNotBlank()) IMBroadcastController.showToast(this)
}

/** Hands a message this screen sent to its own receive listener, as if it had come back from the group. */
fun LiveIM.triggerListener(desc: String, data: JSONObject) = RoomMessageParser().parseCusMessage(desc, data, mRecvMessageListener)
