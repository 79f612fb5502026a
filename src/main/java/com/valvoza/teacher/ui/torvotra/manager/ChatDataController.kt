package com.valvoza.teacher.ui.torvotra.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage
import com.valvoza.teacher.ui.torvotra.model.UserInfo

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

    fun addEnterLeaveMessage(info: UserInfo, isEnter: Boolean) {
        val who = when (info.role) {
            UserInfo.Role.Teacher -> "讲师"
            UserInfo.Role.Assistant -> "助教“${info.nickname}”"
            else -> "“${info.nickname}”"
        }
        addTipMessage(who + if (isEnter) "进入直播间" else "离开直播间")
    }

    fun setBusy(isBusy: Boolean) { busy = isBusy }

    fun isBusy() = busy

    fun observe(owner: LifecycleOwner) = owner.lifecycle.addObserver(this)

    override fun onDestroy(owner: LifecycleOwner) {
        pageIndex = 1
        busy = false
        users.clear()
        messageListener = null
    }
}
