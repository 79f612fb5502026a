/*
 * Keeps a message when either isAsk() or srcIsAsk() returns true for it.
 */
package app.chat.list

import app.live.message3.LiveCustomMessage
import app.live.message3.isAsk
import app.live.message3.srcIsAsk

class VisibleMessageFilter : (LiveCustomMessage) -> Boolean {

    override fun invoke(message: LiveCustomMessage): Boolean {
        return message.isAsk() || message.srcIsAsk()
    }
}
