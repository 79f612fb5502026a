/*
 * Holds the meeting's user list as LiveData and derives from it whether a host is on stage,
 * whether the current user is on stage, and whether enough people are on stage. Each updateUsers
 * call first passes the old and new lists to registered listeners, then posts the new list, then
 * shows join and leave toasts. When liveMode is set, the toasts come from one-shot handlers queued
 * per user by addEnterHandler or addExitHandler. Otherwise they come from comparing the old list
 * with the new one. onAdded clears both the listeners and the queued handlers.
 */
package app.live.meeting.components

import app.galmenix.scene.liveStateController

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.ext2.toastText
import app.live.meeting.info.MeetingTeacherInfo
import app.live.meeting.info.isHost
import app.live.meeting.info.isMicLinking
import app.live.meeting.info.isRealPerson
import app.live.meeting.info.toMeetingTeacherList
import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.plugin.context.LiveContext
import com.google.gson.JsonElement

class UserListManager : BaseLiveComponent() {

    /**
     * Written with postValue, which delivers on the main thread later, so value can still hold the
     * previous list right after a post.
     */
    val userList: MutableLiveData<List<MeetingTeacherInfo>> = MutableLiveData()

    /**
     * This mapped LiveData only recomputes while it has an active observer.
     */
    val teacherOnline: LiveData<Boolean> = userList.map {
        findFirstOnlineTeacher(it) != null
    }

    private var liveMode = false
    /**
     * Maps a userId to one pending handler, and a later add for the same id replaces the earlier
     * one. Access goes through synchronized(this).
     */
    private val userHandlers = LinkedHashMap<String, UserFilter>()
    /**
     * Each listener receives (old, new); old is null on the first update, before any list has been
     * posted.
     */
    private val listeners = mutableListOf<(List<MeetingTeacherInfo>?, List<MeetingTeacherInfo>) -> Unit>()

    /**
     * Returns the first user in list order who is both host and on stage.
     */
    private fun findFirstOnlineTeacher(users: List<MeetingTeacherInfo>): MeetingTeacherInfo? {
        for (user in users) {
            if (user.isHost && user.onStage) {
                return user
            }
        }
        return null
    }

    /**
     * Because userType defaults to 0 and no caller here passes one, lookups only match users whose
     * userType is 0.
     */
    private fun findUser(
        users: List<MeetingTeacherInfo>,
        userId: String,
        userType: Int = 0
    ): MeetingTeacherInfo? {
        for (user in users) {
            if (user.userId == userId && user.userType == userType) {
                return user
            }
        }
        return null
    }

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)

        // Clearing here means a re-added component starts with no listeners and no pending
        // handlers.
        listeners.clear()
        userHandlers.clear()
    }

    fun addListener(listener: (List<MeetingTeacherInfo>?, List<MeetingTeacherInfo>) -> Unit) {
        listeners.add(listener)
    }

    /** True while the current user is on stage (co-hosting). */
    fun joinLiveState(): LiveData<Boolean> = userList.map { users ->
        users.any { it.userId == liveContext.myUserId() && it.onStage }
    }

    fun isLiveOnline(): Boolean {
        // The value stays null until teacherOnline is observed, so an unobserved value reads as
        // false.
        return teacherOnline.value ?: false
    }

    fun hasEnoughUsers(): Boolean {
        // A missing list counts as 0. For example, 5 real people on stage returns false, and 6
        // returns true.
        val onlineUsers = userList.value?.count { it.isRealPerson && it.onStage } ?: 0
        return onlineUsers >= 6
    }

    fun addEnterHandler(userId: String) {
        // The current user is skipped, so no toast is ever queued for yourself.
        if (userId == liveContext.myUserId()) {
            return
        }

        synchronized(this) {
            userHandlers[userId] = UserEnterHandler()
        }
    }

    fun addExitHandler(userId: String) {
        if (userId == liveContext.myUserId()) {
            return
        }

        synchronized(this) {
            userHandlers[userId] = UserExitHandler()
        }
    }

    fun removeListener(listener: (List<MeetingTeacherInfo>?, List<MeetingTeacherInfo>) -> Unit) {
        listeners.remove(listener)
    }

    fun swapUsers(srcUserId: String, dstUserId: String): List<MeetingTeacherInfo>? {
        // The copy is a new list holding the same user objects, so the sort swap below also
        // changes them in the current value.
        val users = userList.value?.toMutableList() ?: return null
        // Returns null if either user is absent, and in that case no sort values change.
        val srcUserInfo = findUser(users, srcUserId) ?: return null
        val dstUserInfo = findUser(users, dstUserId) ?: return null

        // dstUserInfo.sort is read first, then the block writes the old src value into dst, and
        // finally src gets the old dst value, e.g. 1 and 3 become 3 and 1.
        srcUserInfo.sort = dstUserInfo.sort.also {
            dstUserInfo.sort = srcUserInfo.sort
        }

        userList.postValue(users)
        return users
    }

    fun updateUsers(list: List<JsonElement>) {
        // This reads the last delivered value, which may lag behind a postValue that is still
        // pending.
        val old = userList.value
        val new = list.toMeetingTeacherList()
        // Listeners run synchronously, before the new list is posted and before the toasts.
        listeners.forEach { it(old, new) }
        userList.postValue(new)
        dispatchUserChange(old, new)
    }

    private fun dispatchUserChange(
        old: List<MeetingTeacherInfo>?,
        new: List<MeetingTeacherInfo>
    ) {
        synchronized(this) {
            if (liveMode) {
                // For each pending userId, the user is looked up in the new list, then in the old
                // list. A user found in either list has its handler run and, when the handler
                // returns true, removed. An id found in neither list stays queued. The keys are
                // collected first and removed afterwards, so the map is not modified while it is
                // being iterated.
                userHandlers.keys.filter { userId ->
                    val user = findUser(new, userId)
                        ?: old?.let { findUser(it, userId) }
                    user?.let {
                        userHandlers[userId]?.accept(user) ?: false
                    } ?: false
                }.forEach { userHandlers.remove(it) }
            } else {
                val userId = liveContext.myUserId()
                // If there is no previous list or no own id, no toasts are shown, as on the very
                // first update.
                if (old != null && userId != null) {
                    // Users who are in the old list but missing from the new one get exit
                    // handling.
                    old.filter {
                        // 过滤自己
                        it.isRealPerson && it.userId != userId &&
                                // 查找出已离场用户
                                findUser(new, it.userId) == null
                    }.forEach { UserExitHandler().accept(it) }

                    new.filter {
                        // 过滤自己
                        it.isRealPerson && it.userId != userId
                    }.forEach { userInfo ->
                        val oldUserInfo = findUser(old, userInfo.userId)

                        // 新用户，或主讲人从未上台变为上台
                        if (!userInfo.isHost || userInfo.onStage) {
                            // For example, a host whose onStage goes from false to true gets an
                            // enter toast. A non-host who was already in the old list gets
                            // nothing.
                            if (oldUserInfo == null || (oldUserInfo.isHost && !oldUserInfo.onStage && userInfo.onStage)) {
                                UserEnterHandler().accept(userInfo)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 用户进入处理器（上麦或者进入）
     */
    inner class UserEnterHandler : UserFilter {
        /**
         * This always returns true, so a queued enter handler runs only once.
         */
        override fun accept(user: MeetingTeacherInfo): Boolean {
            if (user.isRealPerson) {
                if (user.isHost) {
                    toastText("主讲人已进入直播间，可申请连麦互动")
                } else {
                    toastText("讲师\"${user.userName}\"进入直播间")
                }
            }
            return true
        }
    }

    /**
     * 用户离开处理器
     */
    inner class UserExitHandler : UserFilter {
        override fun accept(user: MeetingTeacherInfo): Boolean {
            if (user.isRealPerson) {
                if (user.isHost) {
                    // A leaving host produces a toast only while broadcasting is on, and
                    // broadcasting is switched off first. The suffix is appended when mic linking
                    // is active.
                    if (liveContext.liveStateController.isBroadcasting) {
                        liveContext.liveStateController.changeBroadcastingState(false)
                        toastText(buildString {
                            append("主讲人离开直播间")
                            if (liveContext.meetingInfo().isMicLinking()) {
                                append("，连麦结束")
                            }
                        })
                    }
                } else {
                    toastText("讲师\"${user.userName}\"已离开直播间")
                }
            }
            return true
        }
    }

    /**
     * When accept returns true, dispatchUserChange removes the handler from userHandlers.
     */
    interface UserFilter {
        fun accept(user: MeetingTeacherInfo): Boolean
    }
}
