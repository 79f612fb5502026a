package com.valvoza.teacher.ui.torvotra.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The forum's state: the history page to load next, the members' names and avatars the message rows
 * show, and whether a send is under way. Tied to the classroom's lifecycle by observe.
 */
object ChatDataController : DefaultLifecycleObserver {
    var pageIndex = 1
    private var busy = false
    private val users = HashMap<String, UserInfo>()

    val instance get() = this

    fun userOf(userId: String) = users[userId]

    /** 初始化聊天区的用户信息：the rows take names and avatars from the member list. */
    fun initUserInfo() {
        MemberDataController.getMemberAtData().forEach { users[it.userId] = it }
    }

    /** The chat view that shows the room's notices (set by the chat view). */
    var messageListener: ((ChatForumMessage) -> Unit)? = null

    fun addMessage(message: ChatForumMessage) {
        messageListener?.invoke(message)
    }

    /** A notice line in the chat (no sender). */
    fun addTipMessage(text: String) = addMessage(ChatForumMessage(content = text, isFromMy = false, isContent = false))

    /** Where enter tips go (addToEnterOrLeaveTip): those coming together show as one line. */
    var channel: Channel<ChatForumMessage>? = null
    private var scope: CoroutineScope? = null

    fun addEnterLeaveMessage(info: UserInfo, isEnter: Boolean) {
        scope?.launch { addToEnterOrLeaveTip(isEnter, info) }
    }

    /** The enter tips of the last second, their names joined: "“甲”、“乙”进入直播间". */
    private suspend fun gatherEnterTips(tips: Channel<ChatForumMessage>) {
        for (first in tips) {
            delay(1000)
            val names = StringBuilder(first.content)
            while (true) names.append(tips.tryReceive().getOrNull()?.content ?: break)
            addMessage(ChatForumMessage(content = names.removeSuffix("、").toString() + "进入直播间", canHighlightComments = false))
        }
    }

    fun setBusy(isBusy: Boolean) { busy = isBusy }

    fun isBusy() = busy

    fun observe(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
        scope = owner.lifecycleScope
        channel = Channel<ChatForumMessage>(Channel.UNLIMITED).also { owner.lifecycleScope.launch { gatherEnterTips(it) } }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        pageIndex = 1
        busy = false
        users.clear()
        messageListener = null
        channel = null
        scope = null
    }
}
