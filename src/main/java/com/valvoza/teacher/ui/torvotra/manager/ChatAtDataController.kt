package com.valvoza.teacher.ui.torvotra.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage

/** The messages that @-mention the lecturer, not yet seen (the chat's badge counts them). Tied to the classroom by observe. */
object ChatAtDataController : DefaultLifecycleObserver {
    private val atMessages = ArrayList<ChatForumMessage>()

    /** The chat's badge (set by the chat view). */
    var atListener: ((Int) -> Unit)? = null

    fun addAtMessage(message: ChatForumMessage) {
        atMessages.add(message)
        atListener?.invoke(atMessages.size)
    }

    fun clearAtMessages() {
        atMessages.clear()
        atListener?.invoke(0)
    }

    fun observe(owner: LifecycleOwner) = owner.lifecycle.addObserver(this)

    override fun onDestroy(owner: LifecycleOwner) {
        atMessages.clear()
        atListener = null
    }
}
