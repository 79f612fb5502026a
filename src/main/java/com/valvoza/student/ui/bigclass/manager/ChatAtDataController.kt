package com.valvoza.student.ui.bigclass.manager

import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage

/** The newest message that @-mentions the user, until the user goes to it. */
object ChatAtDataController {
    private var atMessage: ChatForumMessage? = null
    private val atObservers = ArrayList<(Boolean) -> Unit>()

    fun setAtMessage(message: ChatForumMessage) {
        atMessage = message
        atObservers.toList().forEach { it(true) }
    }

    /** Where the message stands in the forum (newest first), or -1. */
    fun getAtPosition(): Int = atMessage?.let { ChatDataController.positionOf(it) } ?: -1

    fun clearAtPosition() {
        atMessage = null
        atObservers.toList().forEach { it(false) }
    }

    fun observeAt(observer: (Boolean) -> Unit) = atObservers.add(observer)

    fun clear() {
        atMessage = null
        atObservers.clear()
    }
}
