package com.valvoza.student.ui.bigclass.video

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.bigclass.switchmap.video.VideoEventListener
import app.bigclass.switchmap.video.VideoViewHolder
import app.ext2.visible
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.manager.MemberDataController
import com.valvoza.student.ui.bigclass.manager.RegionDataMgr
import com.valvoza.student.ui.bigclass.model.UserInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import java.util.concurrent.ConcurrentHashMap

/**
 * The room's video column: a tile (video, name, cup count) for each user of the video region and each user whose
 * video the TRTC room brings (the lecturer's camera), kept through [TopVideoCustController]; its streams go through
 * TRTC here.
 */
class LiveVideo : VideoEventListener {
    private lateinit var layout: ViewGroup
    private val controll = TopVideoCustController()
    private val trtc get() = TRTCCloud.sharedInstance(layout.context.applicationContext)

    fun observe(activity: AppCompatActivity, videoLayout: ViewGroup) {
        layout = videoLayout
        controll.bindLifecycle(activity)
        controll.setVideoEventListener(this)
        controll.userInfoList = ConcurrentHashMap()
        controll.listPosition = ArrayList()
        controll.highlightingMap = ConcurrentHashMap()
        RegionDataMgr.setVideoRegionCall { users -> users.forEach { showUser(it) } }
    }

    private fun showUser(user: UserInfo): RelativeLayout {
        val tile = controll.videoContainersMap.getOrPut(user.userId) {
            (View.inflate(layout.context, R.layout.bigclass_item_video_zoom, null) as RelativeLayout).also {
                it.tag = user.userId
                controll.videoMap[user.userId] = TXCloudVideoView(layout.context).apply { it.findViewById<ViewGroup>(R.id.fl_video).addView(this) }
                controll.addUserInfo(user, user.role == UserInfo.Role.Teacher)
                layout.addView(it, controll.getUserInfoPosition(user))
            }
        }
        val holder = VideoViewHolder(tile)
        holder.nameText.text = user.nickname
        if (user.role == UserInfo.Role.Teacher) holder.flagText.apply { text = "老师" }.visible()
        controll.resetViewStyle(tile, false)
        controll.setTvCupNum(holder.cupIcon, holder.cupNumText, user)
        return tile
    }

    /** A user's video came into the TRTC room (the lecturer's: its tile carries the room's teacher name). */
    fun onRemoteUserEnterRoom(userId: String) {
        val room = LivePresenter.roomInfo
        val teacher = room.isTeacherId(userId) || room.isTeacherRealUserId(userId)
        showUser(MemberDataController.getUserInfo(userId)
            ?: UserInfo(userId, if (teacher) room.TeacherNickname else userId, if (teacher) UserInfo.Role.Teacher else UserInfo.Role.Student))
    }

    fun onRemoteUserLeaveRoom(userId: String) {
        val tile = controll.videoContainersMap.remove(userId) ?: return
        trtc.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
        controll.videoMap.remove(userId)
        controll.removeUserPosition(userId)
        layout.removeView(tile)
    }

    /** The user's camera went on or off: its tile shows the video or the camera-off state. */
    fun onUserVideoAvailable(userId: String, available: Boolean) = controll.onUserMuteChanged(available, userId)

    /** The user's tile, where a reward flies to (null when the user has none). */
    fun findUserView(userId: String): View? = controll.getUserView(userId)

    fun getRewardCount(userId: String) = controll.getUserIndex(userId)

    /** The user's rewards: the count shows on the cup of the user's tile. */
    fun setRewardCount(userId: String, count: Int) = controll.onUserIndexChanged(userId, count)

    override fun onMicStateChanged(enabled: Boolean) =
        if (enabled) trtc.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT) else trtc.stopLocalAudio()

    override fun onCameraStateChanged(enabled: Boolean) =
        onVideoViewBound(LivePresenter.roomInfo.userId, enabled, controll.videoMap[LivePresenter.roomInfo.userId], false)

    override fun onStreamStateChanged(userId: String, enabled: Boolean) = trtc.muteRemoteAudio(userId, !enabled)

    /** The user's video renders in the view (the local camera for the user itself), or stops. */
    override fun onVideoViewBound(userId: String, enabled: Boolean, view: TXCloudVideoView?, flag: Boolean) {
        val self = userId == LivePresenter.roomInfo.userId
        when {
            enabled && view != null && self -> trtc.startLocalPreview(true, view)
            enabled && view != null -> trtc.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view)
            self -> trtc.stopLocalPreview()
            else -> trtc.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
        }
    }

    /** On stage (true) the student speaks in the room as an anchor; off stage it only watches. */
    override fun onScreenShareChanged(enabled: Boolean) =
        trtc.switchRole(if (enabled) TRTCCloudDef.TRTCRoleAnchor else TRTCCloudDef.TRTCRoleAudience)

    override fun onHandStateChanged(enabled: Boolean) = onMicStateChanged(enabled)

    override fun onRemoteStateChanged(userId: String, enabled: Boolean) = onStreamStateChanged(userId, enabled)
}
