package com.valvoza.teacher.ui.torvotra.video

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.torvotra.live.board.RoomMediaListener
import androidx.lifecycle.MutableLiveData
import app.bigclass.room2.RoomInfo
import ui.dpToPx
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCStatistics
import com.tencent.trtc.TRTCCloudListener
import com.valvoza.teacher.ui.torvotra.board.AuthControlDialog
import com.valvoza.teacher.ui.torvotra.manager.LivingRoomDebugController
import com.valvoza.teacher.ui.torvotra.manager.RegionDataMgr
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import java.util.concurrent.ConcurrentHashMap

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

            override fun onNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality, remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>) =
                this@LiveVideo.onNetworkQuality(localQuality)

            override fun onStatistics(statistics: TRTCStatistics) = this@LiveVideo.onStatistics(statistics)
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

    // ---- video ----
    private val videoMap = HashMap<String, TXCloudVideoView>()
    private val highlightingMap = ConcurrentHashMap<String, Boolean>()
    private val zoomed = HashSet<String>()
    private var zoomLayout: VideoCustomZoomLayout? = null
    private var zoomArea: CustVideoZoomAreaController? = null
    private var shareScreen: View? = null
    private var debugController: LivingRoomDebugController? = null
    private var netDescView: TextView? = null
    private var audioQuality = TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT
    private val trtc get() = TRTCCloud.sharedInstance(layout.context.applicationContext)

    /**
     * The room's video: the column's tiles, the zoom box over the board (a tile zoomed whole, at most six) and
     * the zoom area (a tile's cropped part where it lies on the board), the top video row and the debug panel.
     * A user whose zoom state changes (the region data's update) goes into or out of the zoom box or area.
     */
    fun observe(
        owner: LifecycleOwner, videoLayout: ViewGroup, vzl: VideoCustomZoomLayout, shareScreen: View,
        custVideoZoomAreaController: CustVideoZoomAreaController, controll: TopVideoCustController,
        debugController: LivingRoomDebugController
    ) {
        observe(videoLayout)
        zoomLayout = vzl
        zoomArea = custVideoZoomAreaController
        this.shareScreen = shareScreen
        this.debugController = debugController
        vzl.setMapData(HashMap(), videoMap, highlightingMap) { userId -> AuthControlDialog.show(vzl.context, userId) {} }
        vzl.setData(mediaListener)
        vzl.setAutoWH()
        custVideoZoomAreaController.setMapData(videoMap, highlightingMap) { userId -> AuthControlDialog.show(vzl.context, userId) {} }
        custVideoZoomAreaController.setData(mediaListener)
        controll.setData(mediaListener)
        RegionDataMgr.regionLiveData.observe(owner) { user -> showUser(user); zoom(user) }
    }

    private fun zoom(user: UserInfo) {
        if (user.isZoom == zoomed.contains(user.userId)) return
        if (user.isZoom) {
            zoomed.add(user.userId)
            // the tile's video moves to the zoom box (or area); its tile keeps the name
            setUserEnable(false, user.userId)
            if (user.zoomType == UserInfo.Zoom.Cust) zoomArea?.addZoomVideo(user) else zoomLayout?.addZoomVideo(user)
        } else {
            zoomed.remove(user.userId)
            zoomLayout?.zoomOutVideo(user)
            zoomArea?.zoomCustOutVideo(user)
            // back in its tile
            val hasVideo = user.isAuthCamera || !LivePresenter.getRoomInfo().isCurrentUser(user.userId)
            layout.findViewWithTag<ViewGroup>(user.userId)?.getChildAt(0)?.let { render(user.userId, hasVideo, it as TXCloudVideoView) }
            setUserEnable(user.isAuthCamera, user.userId)
        }
    }

    private fun render(userId: String, hasVideo: Boolean, view: TXCloudVideoView?) {
        val self = LivePresenter.getRoomInfo().isCurrentUser(userId)
        when {
            hasVideo && view != null && self -> trtc.startLocalPreview(true, view)
            hasVideo && view != null -> trtc.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view)
            self -> trtc.stopLocalPreview()
            else -> trtc.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
        }
    }

    /** The zoom pieces turn the room's audio and video through here. */
    private val mediaListener = object : RoomMediaListener {
        override fun onVideoToggled(hasVideo: Boolean) = setCameraAuth(hasVideo, LivePresenter.getRoomInfo().userId)
        override fun onAudioToggled(audioEnabled: Boolean) = if (audioEnabled) trtc.startLocalAudio(audioQuality) else trtc.stopLocalAudio()
        override fun onScreenShareToggled(isScreenSharing: Boolean) {
            shareScreen?.visibility = if (isScreenSharing) View.VISIBLE else View.GONE
        }
        override fun onUserAudioToggled(userId: String, audioEnabled: Boolean) = trtc.muteRemoteAudio(userId, !audioEnabled)
        override fun onUserVideoRendered(userId: String, hasVideo: Boolean, videoRender: TXCloudVideoView?, isRenderView: Boolean) =
            render(userId, hasVideo, videoRender)
        override fun onSpeakerToggled(isScreenSharing: Boolean) = onScreenShareToggled(isScreenSharing)
        override fun onUserVideoToggled(userId: String, hasVideo: Boolean) = render(userId, hasVideo, videoMap[userId])
    }

    /** The network's state shows in this view (see onNetworkQuality). */
    fun setNetDescView(view: TextView) {
        netDescView = view
    }

    /** TRTC's network quality of the local user (0 unknown … 6 down) shows in the net description view. */
    fun onNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality) {
        netDescView?.text = "网络:" + listOf("未知", "极佳", "较好", "一般", "较差", "很差", "断开").getOrElse(localQuality.quality) { "未知" }
    }

    /** TRTC's statistics reach the debug panel. */
    fun onStatistics(statistics: TRTCStatistics) {
        debugController?.appendVideoLog(statistics)
    }

    /** The user's camera was allowed or forbidden: the lecturer's own camera starts or stops, every tile follows. */
    fun setCameraAuth(isEnable: Boolean, userId: String) {
        if (LivePresenter.getRoomInfo().isCurrentUser(userId)) {
            val view = layout.findViewWithTag<ViewGroup>(userId)?.getChildAt(0) as? TXCloudVideoView
            render(userId, isEnable && !zoomed.contains(userId), view)
        }
        if (!zoomed.contains(userId)) setUserEnable(isEnable, userId)
        zoomLayout?.switchVideo(isEnable, userId)
        zoomArea?.switchVideo(isEnable, userId)
    }

    /** The user's microphone was allowed or forbidden: the lecturer's own starts or stops, another's is heard or not. */
    fun setMicAuth(isEnable: Boolean, userId: String) {
        if (LivePresenter.getRoomInfo().isCurrentUser(userId)) mediaListener.onAudioToggled(isEnable)
        else mediaListener.onUserAudioToggled(userId, isEnable)
        zoomArea?.switchLocalAudioView(userId, isEnable)
    }

    /** A small second stream is sent beside the big one (the server's double-stream setting). */
    fun enableDoubleStream() {
        trtc.enableEncSmallVideoStream(true, TRTCCloudDef.TRTCVideoEncParam().apply {
            videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_320_180
            videoFps = 15
            videoBitrate = 100
        })
    }

    /** The lecturer's audio is sent in music quality. */
    fun enableMusicMode() {
        audioQuality = TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC
        trtc.setAudioQuality(audioQuality)
    }

    /** One of the server's audio 3A settings (a JSON call of TRTC's experimental API). */
    fun setAudio3AConf(conf: String) {
        trtc.callExperimentalAPI(conf)
    }

    private companion object {
        const val REWARD_TAG = "reward"
    }
}
