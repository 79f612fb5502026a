package com.valvoza.teacher.ui.galmenix.common.model

import app.live.message3.LiveCustomMessage

/** Reads one field of a room message's content object (`msg_content`); null when absent. */
object LiveMessageReader {
    fun read(message: LiveCustomMessage, key: String): String? =
        message.msgContent?.takeIf { it.isJsonObject }?.asJsonObject?.get(key)
            ?.takeUnless { it.isJsonNull }?.asString
}
