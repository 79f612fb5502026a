package com.valvoza.teacher.ui.torvotra.video

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.bigclass.room2.RoomInfo
import ui.dpToPx
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.valvoza.teacher.ui.torvotra.board.AuthControlDialog
import com.valvoza.teacher.ui.torvotra.manager.RegionDataMgr
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter

/**
 * The room's video column: one tile (video and name) per user the video region lists, in its order; the
 * current user's tile shows the camera preview, the others their video in the room. In the start chain the lecturer
 * enters the lesson's TRTC room once the board is up (mVideoInitLiveData) and speaks there as its anchor.
 */
class LiveVideo {
    private lateinit var layout: ViewGroup
    private val tiles = HashMap<String, TextView>()
    private val rewards = HashMap<String, Int>()

    /** Whether students may speak / draw, as the room-wide switches last set them. */
    var isMicEnable = true
        private set
    var isPaintEnable = true
        private set

    /** TRTC进房数据（白板初始化后） */
    val mVideoInitLiveData by lazy { MutableLiveData<RoomInfo>() }

    /** 进房成功 */
    val mJoinRoomSuccessLiveData by lazy { MutableLiveData<Unit>() }

    /** TRTC报错 */
    val mVideoInitErrorLiveData by lazy { MutableLiveData<String>() }

    /** 退出房间 */
    val mLogoutLiveData by lazy { MutableLiveData<Unit>() }

    /** Whether the lecturer is in the TRTC room. */
    var isInRoom = false
        private set

    fun observe(videoLayout: ViewGroup) {
        layout = videoLayout
        RegionDataMgr.addListener { users -> users.forEach { showUser(it) } }
        mVideoInitLiveData.observe(videoLayout.context as LifecycleOwner) { enterRoom(it) }
    }

    private fun enterRoom(room: RoomInfo) {
        val trtc = TRTCCloud.sharedInstance(layout.context.applicationContext)
        trtc.setListener(object : TRTCCloudListener() {
            override fun onEnterRoom(result: Long) {
                isInRoom = result > 0
                if (isInRoom) mJoinRoomSuccessLiveData.postValue(Unit) else mVideoInitErrorLiveData.postValue("($result)")
            }

            override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
                mVideoInitErrorLiveData.postValue("($errCode)${errMsg.orEmpty()}")
            }
        })
        trtc.enterRoom(TRTCCloudDef.TRTCParams().apply {
            sdkAppId = room.sdkId
            userId = room.userId
            userSig = room.userSig
            roomId = room.roomId
            role = TRTCCloudDef.TRTCRoleAnchor
        }, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
    }

    /** The lecturer leaves the TRTC room. */
    fun logout() {
        val trtc = TRTCCloud.sharedInstance(layout.context.applicationContext)
        trtc.setListener(null)
        if (isInRoom) trtc.exitRoom()
        isInRoom = false
        mLogoutLiveData.postValue(Unit)
    }

    private fun showUser(user: UserInfo) {
        tiles.getOrPut(user.userId) { newTile(user.userId) }.text = user.nickname
    }

    private fun newTile(userId: String): TextView {
        val context = layout.context
        val video = TXCloudVideoView(context)
        val trtc = TRTCCloud.sharedInstance(context.applicationContext)
        if (LivePresenter.getRoomInfo().isCurrentUser(userId)) trtc.startLocalPreview(true, video)
        else trtc.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, video)
        val name = TextView(context).apply { setTextColor(Color.WHITE) }
        layout.addView(FrameLayout(context).apply {
            tag = userId
            // a tap opens the member's controls (stage, mic, camera, pen, zoom)
            setOnClickListener { AuthControlDialog.show(context, userId) {} }
            addView(video)
            addView(name, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM))
        }, ViewGroup.LayoutParams(dpToPx(120), -1))
        return name
    }

    fun setMicEnable(isEnable: Boolean) {
        isMicEnable = isEnable
    }

    fun setPaintEnable(isEnable: Boolean) {
        isPaintEnable = isEnable
    }

    /** The user's video shows (true) or is hidden (false) in its tile. */
    fun setUserEnable(isEnable: Boolean, userId: String) {
        layout.findViewWithTag<ViewGroup>(userId)?.getChildAt(0)?.visibility = if (isEnable) View.VISIBLE else View.INVISIBLE
    }

    /** The user leaves the video column: its tile goes and its video stops. */
    fun removeVideoRegion(userId: String) {
        tiles.remove(userId) ?: return
        val trtc = TRTCCloud.sharedInstance(layout.context.applicationContext)
        if (LivePresenter.getRoomInfo().isCurrentUser(userId)) trtc.stopLocalPreview()
        else trtc.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
        layout.removeView(layout.findViewWithTag(userId))
    }

    /** The column is laid out again: each shown user's tile and video start afresh. */
    fun resetVideoRegion() {
        val shown = tiles.mapValues { it.value.text }
        shown.keys.forEach { removeVideoRegion(it) }
        shown.forEach { (userId, name) -> tiles.getOrPut(userId) { newTile(userId) }.text = name }
    }

    /** The user's tile, where a reward flies to and from (null when the user has none). */
    fun findRewardView(userId: String): View? = layout.findViewWithTag(userId)

    fun getRewardCount(userId: String) = rewards[userId] ?: 0

    /** The user's rewards: the count shows in the corner of the user's tile. */
    fun setRewardCount(userId: String, count: Int) {
        rewards[userId] = count
        val tile = layout.findViewWithTag<ViewGroup>(userId) ?: return
        val cup = tile.findViewWithTag<TextView>(REWARD_TAG) ?: TextView(tile.context).apply {
            tag = REWARD_TAG
            setTextColor(Color.YELLOW)
            tile.addView(this, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        }
        cup.text = count.toString()
    }

    /** While the app is in the background the lecturer's camera preview stops; back in front it starts again. */
    fun setBackground(background: Boolean) {
        val self = layout.findViewWithTag<ViewGroup>(LivePresenter.getRoomInfo().userId) ?: return
        val trtc = TRTCCloud.sharedInstance(layout.context.applicationContext)
        if (background) trtc.stopLocalPreview() else trtc.startLocalPreview(true, self.getChildAt(0) as TXCloudVideoView)
    }

    private companion object {
        const val REWARD_TAG = "reward"
    }
}
