/*
 * Rejects a message unless commentId and userId are non-blank, isShow isn't 0, and msgState is
 * null or 0.
 */
package app.chat.list

import app.live.message3.LiveCustomMessage

class BlankMessageFilter : (LiveCustomMessage) -> Boolean {

    override fun invoke(message: LiveCustomMessage): Boolean {
        return if (message.commentId.isNullOrBlank()) {
            false
        } else if (message.userId.isNullOrBlank()) {
            false
        } else if (message.isShow == 0 || (message.msgState != null && message.msgState != 0)) {
            false
        } else true
    }
}
