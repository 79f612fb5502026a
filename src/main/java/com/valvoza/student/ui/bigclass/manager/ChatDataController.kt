package com.valvoza.student.ui.bigclass.manager

import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage
import com.valvoza.student.ui.bigclass.model.UserInfo
import app.log.logError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * The forum's message state: the history page to load next, and the members' avatars that the
 * message rows show; views that draw messages listen for refreshes.
 */
object ChatDataController {
    /** The next history page (1-based). */
    var pageIndex = 1

    private val avatars = HashMap<String, String>()
    private val refreshListeners = ArrayList<() -> Unit>()

    fun avatarOf(userId: String) = avatars[userId]

    fun updateAvatarFromUserList(user: UserInfo) {
        if (user.avatar.isNotBlank()) avatars[user.userId] = user.avatar
    }

    fun addRefreshListener(listener: () -> Unit) = refreshListeners.add(listener)

    fun removeRefreshListener(listener: () -> Unit) = refreshListeners.remove(listener)

    /** The room's messages, oldest first, at most the list's capacity. */
    private val messages = MaxCapacityArrayList()
    private val messageObservers = ArrayList<(List<ChatForumMessage>, Boolean) -> Unit>()
    private val forwardObservers = ArrayList<(ChatForumMessage) -> Unit>()

    /** Where join tips go to be gathered into one line (null while no room collects them). */
    var sendChannel: SendChannel<ChatForumMessage>? = null

    /** A message of one's own is on its way. */
    var isSending = false
        private set

    fun setSending(sending: Boolean) {
        isSending = sending
        notifyChanged(false)
    }

    fun addMessage(message: ChatForumMessage) {
        messages.addAll(listOf(message))
        notifyChanged(true)
    }

    /** The message's place in the forum, newest first, or -1. */
    fun positionOf(message: ChatForumMessage) = messages.indexOf(message).let { if (it < 0) -1 else messages.size - 1 - it }

    fun findMessage(trtcMsgId: String) = messages.find { it.trtcMsgId == trtcMsgId }

    /** The list, newest first (the forum draws it bottom-up), and whether a new message just came. */
    fun observeMessages(observer: (List<ChatForumMessage>, Boolean) -> Unit) = messageObservers.add(observer)

    fun notifyChanged(isFromRealTime: Boolean) =
        messageObservers.toList().forEach { it(messages.asReversed().toList(), isFromRealTime) }

    /** A message withdrawn from the room: the forum closes what it has open on it. */
    fun observeForward(observer: (ChatForumMessage) -> Unit) = forwardObservers.add(observer)

    fun forward(message: ChatForumMessage) = forwardObservers.toList().forEach { it(message) }

    /** Leaving the room: its messages and the views that drew them go. */
    fun clear() {
        messages.clear()
        messageObservers.clear()
        forwardObservers.clear()
        sendChannel = null
        pageIndex = 1
        historyScope.coroutineContext.cancelChildren()
        ChatAtDataController.clear()
    }

    private val historyScope = MainScope()

    /**
     * Loads the history page at pageIndex (the forum's pull, and the member list's arrival, whose roles
     * the rows read): the messages not yet held go before the others, a full page moves on to the next;
     * then the message views draw again.
     */
    fun refresh() {
        historyScope.launch {
            flow { emitChatData() }.flowOn(Dispatchers.IO).catch { logError(it.toString()) }.collect { page ->
                page.filter { it !in messages }.forEach { messages.add(0, it) }
                if (page.size == 10) pageIndex++
                notifyChanged(false)
            }
            refreshListeners.toList().forEach { it() }
        }
    }
}
