/*
 * Pairs a LiveCustomMessage with its display text; equality compares both fields.
 */
package app.chat.list.item

import app.live.message3.LiveCustomMessage

data class TextMessage(val messageValue: LiveCustomMessage, val textValue: String)
