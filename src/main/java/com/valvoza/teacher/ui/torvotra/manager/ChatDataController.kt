package com.valvoza.teacher.ui.torvotra.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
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

    fun setBusy(isBusy: Boolean) { busy = isBusy }

    fun isBusy() = busy

    fun observe(owner: LifecycleOwner) = owner.lifecycle.addObserver(this)

    override fun onDestroy(owner: LifecycleOwner) {
        pageIndex = 1
        busy = false
        users.clear()
    }
}
