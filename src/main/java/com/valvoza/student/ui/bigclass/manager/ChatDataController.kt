package com.valvoza.student.ui.bigclass.manager

import com.valvoza.student.ui.bigclass.model.UserInfo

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

    /** Asks the message views to draw again (members, roles or avatars changed). */
    fun refresh() = refreshListeners.toList().forEach { it() }
}
