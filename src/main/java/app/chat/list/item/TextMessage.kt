package app.chat.list.item

import app.live.message3.LiveCustomMessage

/**
 * Equality covers both message and text, as both are data class properties.
 */
data class TextMessage(private val message: LiveCustomMessage, private val text: String) {

    fun getMessageValue(): LiveCustomMessage {
        return message
    }

    fun getTextValue(): String {
        return text
    }
}
