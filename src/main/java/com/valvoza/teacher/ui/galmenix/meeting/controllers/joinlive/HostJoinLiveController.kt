package com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.scene.message.GroupCustomMessage
import app.live.meeting.info.LiveMeetingRoomInfo

/**
 * 主讲人连麦控制器：记录主讲人是否在房间。主讲人发出的消息表示其在线。
 */
class HostJoinLiveController : BaseLiveComponent() {

    private val hostOnline = MutableLiveData(false)

    fun hostOnlineData(): LiveData<Boolean> = hostOnline

    fun isHostOnline(): Boolean = hostOnline.value == true

    /** A message from the meeting's host marks the host online. */
    suspend fun onHostMessage(userId: String, message: GroupCustomMessage) {
        val hostId = liveContext.getComponent(LiveMeetingRoomInfo::class)?.hostUserId ?: return
        if (userId == hostId) hostOnline.postValue(true)
    }
}
