/*
 * Registers user event callbacks on a MeetingRoomComponent. Each helper builds a listener that
 * filters by an optional userId and forwards to whichever callbacks are non-null. The listener is
 * added through addUserEventListener and returned to the caller.
 */
package app.live.userlist.events

import com.valvoza.teacher.ui.galmenix.meeting.components.live.MeetingRoomComponent

/**
 * 注册指定用户的上麦事件
 */
fun MeetingRoomComponent.doOnUserEnter(userId: String? = null, action: (MeetingUser) -> Unit) =
    doOnUserEvent(userId, action)

/**
 * 注册指定用户的下麦事件
 */
fun MeetingRoomComponent.doOnUserExit(userId: String? = null, action: (MeetingUser) -> Unit) =
    doOnUserEvent(userId, onExit = action)
/**
 * 注册指定用户状态变化事件
 */
fun MeetingRoomComponent.doOnUserStateChanged(
    userId: String? = null, action: (MeetingUser) -> Unit
) = doOnUserEvent(userId, onStateChanged = action)

/**
 * 注册用户事件
 */
fun MeetingRoomComponent.doOnUserEvent(
    userId: String? = null,
    onEnter: ((MeetingUser) -> Unit)? = null,
    onExit: ((MeetingUser) -> Unit)? = null,
    onStateChanged: ((MeetingUser) -> Unit)? = null
): MeetingRoomComponent.UserEventListener {
    // Each callback is optional, and an event whose callback is null is ignored.
    val listener = object : MeetingRoomComponent.UserEventListener {
        override fun onUserEnter(user: MeetingUser) {
            // A null userId matches every user. Otherwise only events whose user.userId equals it
            // get through.
            if (userId != null && userId != user.userId) {
                return
            }

            onEnter?.invoke(user)
        }

        override fun onUserExit(user: MeetingUser) {
            if (userId != null && userId != user.userId) {
                return
            }

            onExit?.invoke(user)
        }

        override fun onUserStateChanged(user: MeetingUser) {
            if (userId != null && userId != user.userId) {
                return
            }

            onStateChanged?.invoke(user)
        }
    }

    addUserEventListener(listener)
    // The returned instance is the same object that was registered.
    return listener
}
