package com.valvoza.teacher.ui.galmenix.common.components.video

import app.galmenix.scene.requireActivity
import app.live.message3.LiveRoomInfo
import app.live.userlist.events.MeetingUser
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.valvoza.teacher.ui.galmenix.meeting.components.live.MeetingRoomComponent

/** A video slot's watch on one TRTC user: entering or leaving, and its audio/video state. */
class UserObserver(
    private val userId: String,
    private val stateChange: () -> Unit,
    private val rtcChange: () -> Unit,
    private val userChange: (MeetingUser) -> Unit
) : MeetingRoomComponent.UserEventListener {
    override fun onUserEnter(user: MeetingUser) {
        if (user.userId != userId) return
        stateChange()
        userChange(user)
    }

    override fun onUserExit(user: MeetingUser) {
        if (user.userId == userId) stateChange()
    }

    override fun onUserStateChanged(user: MeetingUser) {
        if (user.userId != userId) return
        rtcChange()
        userChange(user)
    }
}

fun MeetingRoomComponent.observeUser(
    userId: String,
    stateChange: () -> Unit,
    rtcChange: () -> Unit,
    userChange: (MeetingUser) -> Unit
): UserObserver = UserObserver(userId, stateChange, rtcChange, userChange).also { addUserEventListener(it) }

fun MeetingRoomComponent.removeObserver(observer: UserObserver?) {
    observer?.let { removeUserEventListener(it) }
}

fun MeetingRoomComponent.findUser(userId: String): MeetingUser? = getUser(userId)

fun MeetingRoomComponent.startRemoteView(userId: String, userType: Int, view: TXCloudVideoView) = setRemoteView(userId, view)

fun MeetingRoomComponent.stopRemoteView(userId: String, userType: Int) = setRemoteView(userId, null)

/** Plays or mutes a remote user's sound here. */
fun MeetingRoomComponent.setRemoteAudioEnabled(userId: String, userType: Int, enabled: Boolean) =
    TRTCCloud.sharedInstance(liveContext.requireActivity()).muteRemoteAudio(userId, !enabled)

fun MeetingRoomComponent.setUserMicEnabled(userId: String, enabled: Boolean) = setRemoteAudioEnabled(userId, 0, enabled)

/** Rooms of several roles tag lecturer and guest; the room data names one lecturer, so a pusher room has one role. */
fun LiveRoomInfo?.isMultiRole(): Boolean = false
