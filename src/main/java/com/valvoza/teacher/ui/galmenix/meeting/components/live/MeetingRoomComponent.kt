/*
 * Bridges one TRTC cloud instance to the meeting room. onAdded installs a single listener whose
 * callbacks keep a map of remote users, tell the registered UserEventListeners about entries,
 * exits and audio or video changes, and publish entry state, speaker volumes and network quality
 * as LiveData. onAdded must run before enterRoom so the room's first callbacks are heard, and
 * onRemoved leaves the room and detaches the listener. The callbacks assign LiveData values
 * directly, which LiveData allows only on the main thread.
 */
package com.valvoza.teacher.ui.galmenix.meeting.components.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.plugin.context.LiveContext
import app.live.userlist.events.MeetingUser
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.valvoza.teacher.ui.galmenix.common.live.LiveSdk
import com.valvoza.teacher.ui.galmenix.common.live.TrtcSdk

/**
 * 会议室的 TRTC 房间：进出房间，远端用户的上下麦、音视频状态和音量。
 */
class MeetingRoomComponent(private val trtcSdk: TrtcSdk) : BaseLiveComponent() {

    /**
     * Listeners receive the same MeetingUser object that the map holds, so one kept from
     * onUserEnter reflects later state changes.
     */
    interface UserEventListener {
        fun onUserEnter(user: MeetingUser)
        fun onUserExit(user: MeetingUser)
        fun onUserStateChanged(user: MeetingUser)
    }

    /**
     * Remote users only, keyed by TRTC user id, in the order they were first seen.
     */
    private val users = LinkedHashMap<String, MeetingUser>()
    private val listeners = mutableListOf<UserEventListener>()
    /**
     * Replaced whole on each report, so a user missing from the latest report has no entry.
     */
    private val volumeMap = MutableLiveData<Map<String, Int>>(emptyMap())
    private val entered = MutableLiveData(false)

    /** True once TRTC reports the room entered, false after leaving or a failed entry. */
    val isEntered: LiveData<Boolean> get() = entered

    fun getVolumeMap(): LiveData<Map<String, Int>> = volumeMap

    fun getUser(userId: String): MeetingUser? = users[userId]

    fun addUserEventListener(listener: UserEventListener) {
        listeners.add(listener)
    }

    fun removeUserEventListener(listener: UserEventListener) {
        listeners.remove(listener)
    }

    private val trtcListener = object : TRTCCloudListener() {
        override fun onEnterRoom(result: Long) {
            // TRTC passes the elapsed milliseconds on success and a negative error code on
            // failure: 320 gives true, -1 gives false.
            entered.value = result > 0
        }

        override fun onExitRoom(reason: Int) {
            entered.value = false
        }

        override fun onRemoteUserEnterRoom(userId: String) {
            val user = MeetingUser(userId)
            users[userId] = user
            // Dispatches over a copy so a listener may add or remove listeners from inside its
            // callback.
            listeners.toList().forEach { it.onUserEnter(user) }
        }

        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            // A user who was never recorded still produces an exit event, with a fresh
            // MeetingUser.
            val user = users.remove(userId) ?: MeetingUser(userId)
            listeners.toList().forEach { it.onUserExit(user) }
        }

        override fun onUserVideoAvailable(userId: String, available: Boolean) {
            // Availability can arrive before any enter event; the user is then created here, and
            // listeners hear only onUserStateChanged.
            val user = users.getOrPut(userId) { MeetingUser(userId) }
            user.isVideoAvailable = available
            listeners.toList().forEach { it.onUserStateChanged(user) }
        }

        override fun onUserAudioAvailable(userId: String, available: Boolean) {
            val user = users.getOrPut(userId) { MeetingUser(userId) }
            user.isAudioAvailable = available
            listeners.toList().forEach { it.onUserStateChanged(user) }
        }

        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>, totalVolume: Int) {
            volumeMap.value = userVolumes.associate { it.userId to it.volume }
        }

        override fun onNetworkQuality(
            localQuality: TRTCCloudDef.TRTCQuality,
            remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>
        ) {
            trtcSdk.networkQuality.value =
                LiveSdk.NetworkQuality(localQuality.quality, remoteQuality.associate { it.userId to it.quality })
        }
    }

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        trtcSdk.trtc.setListener(trtcListener)
    }

    override fun onRemoved(liveContext: LiveContext) {
        super.onRemoved(liveContext)
        exitRoom()
        trtcSdk.trtc.setListener(null)
    }

    /** Enters the meeting's TRTC room as an anchor and starts the volume reports. */
    fun enterRoom(sdkAppId: Int, userId: String, userSig: String, roomId: Long) {
        trtcSdk.trtc.enterRoom(TRTCCloudDef.TRTCParams().also {
            it.sdkAppId = sdkAppId
            it.userId = userId
            it.userSig = userSig
            // The Long room id must fit in an Int, because toInt keeps only its low 32 bits.
            it.roomId = roomId.toInt()
        }, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
        trtcSdk.trtc.enableAudioVolumeEvaluation(300)
    }

    fun exitRoom() {
        users.clear()
        trtcSdk.trtc.exitRoom()
    }

    /** Shows a remote user's camera in the view, or stops it when the view is null. */
    fun setRemoteView(userId: String, view: TXCloudVideoView?) {
        if (view != null) {
            trtcSdk.trtc.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view)
        } else {
            trtcSdk.trtc.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
        }
    }
}
