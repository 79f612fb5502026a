package com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.scene.message.GroupCustomMessage
import app.live.meeting.info.LiveMeetingRoomInfo
import app.galmenix.plugin.context.LiveContext
import app.live.meeting.components.meetingIMController
import app.live.meeting.components.meetingTeacherList
import com.valvoza.teacher.ui.galmenix.meeting.model.LinkMicUser

/**
 * 主讲人连麦控制器：记录主讲人是否在房间。主讲人发出的消息表示其在线。
 */
class HostJoinLiveController : BaseLiveComponent() {

    private val hostOnline = MutableLiveData(false)

    fun hostOnlineData(): LiveData<Boolean> = hostOnline

    fun isHostOnline(): Boolean = hostOnline.value == true

    /** The teachers who asked to co-host, by user id. */
    private val applicants = MutableLiveData<Map<Any, LinkMicUser>>(emptyMap())

    /** The applicants as gathered so far, ahead of any pending post. */
    private var applicantMap: Map<Any, LinkMicUser> = emptyMap()

    fun linkMicUsers(): LiveData<Map<Any, LinkMicUser>> = applicants

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        // A guest's request names the guest as its target teacher.
        liveContext.meetingIMController()?.handleTargetTeacherMessage("requestJoinLive", OnGuestMessageLambda(this))
    }

    /** A guest's request to co-host: the guest joins the applicants. */
    suspend fun onGuestMessage(userId: String, message: GroupCustomMessage) {
        val teacher = liveContext.meetingTeacherList().userList.value?.find { it.userId == userId }
        synchronized(this) {
            applicantMap = applicantMap + (userId to LinkMicUser(userId, teacher?.userAvatar.orEmpty(), 0, teacher?.userName ?: userId))
            applicants.postValue(applicantMap)
        }
    }

    /** A message from the meeting's host marks the host online. */
    suspend fun onHostMessage(userId: String, message: GroupCustomMessage) {
        val hostId = liveContext.getComponent(LiveMeetingRoomInfo::class)?.hostUserId ?: return
        if (userId == hostId) hostOnline.postValue(true)
    }
}
