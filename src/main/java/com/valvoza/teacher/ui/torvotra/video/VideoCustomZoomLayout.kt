/*
 * Lays out up to six enlarged participant tiles in a centered FlexboxLayout and sizes each tile
 * from VideoLayoutMetrics according to how many tiles are shown. addZoomVideo inflates or reuses a
 * RelativeLayout for each user. zoomStudentVideo then attaches that user's TXCloudVideoView, fills
 * in the name, role, cup and board badges, and sends video and audio on/off to the
 * RoomMediaListener. Most public update methods look up a tile by userId in currContainersMap and
 * change only that tile's views, so they do nothing for users who are not zoomed. setAutoWH, which
 * creates sizeMgr once the view is measured, and setData must both run before any tile is added,
 * because sizing and media calls read those lateinit fields. setMapData replaces the internal maps
 * with the caller's, so video views and highlight flags are shared with the caller.
 */
package com.valvoza.teacher.ui.torvotra.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.valvoza.teacher.ui.torvotra.R
import app.bigclass.room2.RoomInfo
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.model.UserInfo.Role.Assistant
import com.valvoza.teacher.ui.torvotra.model.UserInfo.Role.Student
import com.valvoza.teacher.ui.torvotra.model.UserInfo.Role.Teacher
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import com.valvoza.teacher.ui.torvotra.presenter.isLecturer
import app.ext2.hide
import app.ext2.longToast
import app.ext2.setClick
import app.ext2.show
import app.ext2.viewColor
import app.ext2.viewString
import app.ui.animation.scaleAnimate
import app.torvotra.live.board.RoomMediaListener
import app.torvotra.live.board.VideoItemHolder
import app.torvotra.live.board.VideoLayoutMetrics
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 多个用户放大视频的布局
 */
class VideoCustomZoomLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Tiles currently shown, keyed by userId. Every per-user update checks membership here before
     * touching views, and autoSort re-adds tiles only from this map.
     */
    private var currContainersMap: HashMap<String, RelativeLayout> = hashMapOf()
    private var videoContainersMap: HashMap<String, RelativeLayout> = hashMapOf()
    /**
     * Number of tiles added so far. getParam picks its size bucket from the value before the
     * increment, addZoomVideo refuses once it exceeds 5, and zoomOutVideo hides the whole layout
     * when it falls back to 0.
     */
    var count = 0
    /**
     * Created inside setAutoWH's posted block. autoLayout, getParam and setCamStudio read it, so
     * calling them before that block has run throws UninitializedPropertyAccessException.
     */
    lateinit var sizeMgr: VideoLayoutMetrics
    /**
     * Assigned by setData and called for every video render and audio toggle request that this
     * layout issues.
     */
    lateinit var mTrtcInterFace: RoomMediaListener
    /**
     * One TXCloudVideoView per userId, created lazily by getTxCloudVideoView and reused, so a user
     * who is zoomed again keeps the same render view. setMapData may swap in a map shared with the
     * caller.
     */
    private var mVideoMap: HashMap<String, TXCloudVideoView> = hashMapOf()
    /**
     * Last known highlight flag per userId. It is reapplied when an online user's tile is built.
     */
    private var mHighlightingMap: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()
    private val flBox: FlexboxLayout
    var videoClick: ((String) -> Unit)? = null
    /**
     * Makes setAutoWH take effect only on its first call.
     */
    private var initFlag: AtomicBoolean = AtomicBoolean(false)

    /**
     * Read from the presenter on every access instead of being cached, so it always reflects the
     * current room.
     */
    private val mVideoBean: RoomInfo
        get() = LivePresenter.roomInfo

    init {
        // Inflates with this view as the root, so the flex box becomes a child of this layout.
        val view = View.inflate(context, R.layout.torvotra_zoom_video, this) as View
        flBox = view.findViewById(R.id.fl_video)
        // Centers each row, so a last row that is not full sits in the middle.
        flBox.justifyContent = JustifyContent.CENTER
    }

    /**
     * Overlays shown on a tile whose video is hidden; Leave chooses its caption by role.
     */
    enum class VideoState {
        NoCamera,
        Leave,
        Zoom
    }

    /**
     * Always shows the nickname. A student gets the local-user flag only when the room reports
     * them as the local user or a local member. A teacher with an empty nickname falls back to the
     * room's teacher nickname. Any other role leaves the flag view as it was.
     */
    private fun setNickname(tvName: TextView, tvTeacherFlag: TextView, info: UserInfo) {
        tvName.show()
        tvName.text = info.nickname
        when (info.role) {
            Student -> {
                val userId = info.userId
                if (LivePresenter.roomInfo.isLocalUser(userId) || LivePresenter.roomInfo.isLocalMember(userId)) {
                    tvTeacherFlag.text = tvTeacherFlag.viewString(R.string.torvotra_label_local_user)
                    tvTeacherFlag.show()
                } else {
                    tvTeacherFlag.hide()
                }
            }
            Teacher -> {
                tvTeacherFlag.text = tvTeacherFlag.viewString(R.string.torvotra_label_lecturer)
                val nickname = info.nickname
                tvName.text = nickname.ifEmpty { mVideoBean.teacherNickname }
                tvTeacherFlag.show()
            }
            Assistant -> {
                tvTeacherFlag.text = tvTeacherFlag.viewString(R.string.torvotra_label_assistant)
                tvTeacherFlag.show()
            }
            else -> {
            }
        }
    }

    //切换视频流在放大状态下
    private fun toggleVideoView(userId: String, hasVideo: Boolean, view: TXCloudVideoView?) {
        // Every call from this layout passes a fixed true as the last argument.
        mTrtcInterFace.onUserVideoRendered(userId, hasVideo, view, true)
    }

    //放大的视频遮放
    private fun updateStatusText(holder: VideoItemHolder, info: UserInfo) {
        // Teachers and lecturers get the teacher-away text and assistants the assistant text. Only
        // other users show the cup badge, and only when cupNum is 0 or more; for example, cupNum
        // -1 leaves the badge as inflated.
        val userId = info.userId
        if (LivePresenter.roomInfo.isTeacher(userId) || LivePresenter.roomInfo.isLecturer(userId)) {
            holder.statusText.text = viewString(R.string.torvotra_teacher_leave)
        } else {
            if (info.role == Assistant) {
                holder.statusText.text = viewString(R.string.torvotra_assistant_leave)
            } else {
                if (info.cupNum >= 0) {
                    holder.cupIcon.show()
                    holder.cupNum.show()
                    holder.cupNum.text = "${info.cupNum}"
                }
                holder.statusText.text = viewString(R.string.torvotra_student_leave)
            }
        }
    }

    //视频遮放
    private fun updateState(view: ImageView?, view1: TextView?, role: UserInfo.Role, state: VideoState) {
        // Sets icon and caption together, and a null view is skipped. For Leave, a teacher's
        // caption depends on the room: when it is not live the text says the teacher never
        // entered, otherwise it says the teacher left. Roles other than these three keep their old
        // caption.
        when (state) {
            //视频切换到语音
            VideoState.NoCamera -> {
                view?.setImageResource(R.mipmap.torvotra_video_camera_icon)
                view1?.text = viewString(R.string.torvotra_video_close)
            }
            VideoState.Leave -> {
                view?.setImageResource(R.mipmap.torvotra_leave_icon)
                when (role) {
                    Student -> view1?.text = viewString(R.string.torvotra_student_leave)
                    Teacher -> {
                        //这个逻辑有点复杂，就是老师离开，但是是从来都未有进入，还是中途退出
                        if (!mVideoBean.isStateLive()) {
                            view1?.text = viewString(R.string.torvotra_teacher_not_to_enter)
                        } else {
                            view1?.text = viewString(R.string.torvotra_teacher_leave)
                        }
                    }
                    Assistant -> {
                        view1?.text = viewString(R.string.torvotra_assistant_leave)
                    }
                    else -> {
                    }
                }
            }
            VideoState.Zoom -> {
                view?.setImageResource(R.mipmap.torvotra_open_camera_zoom)
                view1?.text = viewString(R.string.torvotra_video_zoom)
            }
        }
    }

    //自动布局尺寸
    private fun updateUILayout(width: Int, height: Int, cycleNum: Int, isAnimator: Boolean = false) {
        // Resizes the first cycleNum children in display order, and finds each tile's video view
        // through the userId stored in its tag.
        for (i in 0 until cycleNum) {
            val layout = flBox.getReorderedChildAt(i) as RelativeLayout
            layout.layoutParams.width = width
            layout.layoutParams.height = height
            val videoView = mVideoMap[layout.tag as? String]
            //是否需要动画
            if (isAnimator) {
                videoView!!.scaleAnimate(
                        width * 1f / videoView.width,
                        height * 1f / videoView.height
                ) {}
            } else {
                videoView?.apply {
                    scaleY = 1f
                    scaleX = 1f
                    layoutParams?.width = width
                    layoutParams?.height = height
                }
            }
        }
    }

    //放大课程
    private fun zoomStudentVideo(info: UserInfo, layout: RelativeLayout) {
        // Order matters here. The video view is reset to scale 1 and sized by getParam using the
        // count before this tile. The tile is then added and tagged with its userId so that size
        // passes can map it back to its video view. count is incremented last, so the next tile
        // picks the next bucket.
        val contentView = VideoItemHolder(layout)
        val cloudVideoView = getTxCloudVideoView(info)
        cloudVideoView?.scaleY = 1f
        cloudVideoView?.scaleX = 1f
        val param = getParam(contentView, cloudVideoView)
        // Tiles keep a fixed size with no growth. All of them share order 1, so they display in
        // insertion order.
        param?.flexGrow = 0f
        param?.order = 1
        layout.layoutParams = param
        flBox.addView(layout)
        layout.tag = info.userId

        contentView.videoLayout.setClick {
            videoClick?.invoke(info.userId)
        }
        setNickname(contentView.nameView, contentView.flagText, info)
        updateStatusText(contentView, info)

        // The board icon shows only for non-teacher, non-assistant users who hold board
        // authorization.
        if (info.role == Teacher || info.role == Assistant) {
            contentView.panIcon.hide()
        } else {
            if (info.isAuthBoard) {
                contentView.panIcon.show()
            } else {
                contentView.panIcon.hide()
            }
        }

        // Online tiles reapply a stored highlight flag if one exists. Offline tiles hide the cup
        // badge and the highlight.
        disposeOnLineOrOffLine(info, contentView, cloudVideoView) {
            if (it) {
                if (mHighlightingMap.containsKey(info.userId)) {
                    showHighlighting(mHighlightingMap[info.userId]!!, info.userId)
                }
            } else {
                contentView.cupIcon.hide()
                contentView.cupNum.hide()
                contentView.highlightLayout.hide()
            }
        }

        count++
    }

    /**
     * When the user is online, it passes camera permission as the video flag and mic permission to
     * toggleAudio, then shows either the video frame or the camera-off overlay before reporting
     * true. When the user is offline, it reports false first and then shows the leave overlay.
     * Callers use the flag for follow-up work.
     */
    private fun disposeOnLineOrOffLine(info: UserInfo, contentView: VideoItemHolder, cloudVideoView: TXCloudVideoView?, callBack: (Boolean) -> Unit) {
        if (info.isOnline) {
            toggleVideoView(info.userId, info.isAuthCamera, cloudVideoView)
            toggleAudio(info.userId, info.isAuthMic)
            if (info.isAuthCamera) {
                contentView.videoFrame.show()
                contentView.videoContainer.hide()
            } else {
                contentView.videoFrame.hide()
                contentView.videoContainer.show()
                updateState(contentView.statusIcon, contentView.statusText, info.role, VideoState.NoCamera)
            }
            callBack(true)
        } else {
            callBack(false)
            contentView.videoFrame.hide()
            contentView.videoContainer.show()
            updateState(contentView.statusIcon, contentView.statusText, info.role, VideoState.Leave)
        }
    }


    //创建视频背景布局
    private fun createItemParams(width: Int, height: Int): FlexboxLayout.LayoutParams {
        (0 until flBox.flexItemCount)
                .asSequence()
                .map { flBox.getReorderedChildAt(it) }
                .forEach {
                    // Adding a tile changes the size bucket for all tiles, so every existing tile
                    // and its video view is resized and reset to scale 1 first.
                    val layout = mVideoMap[it.tag as? String]
                    layout?.scaleY = 1f
                    layout?.scaleX = 1f
                    layout?.layoutParams?.width = width
                    layout?.layoutParams?.height = height

                    it.layoutParams.width = width
                    it.layoutParams.height = height
                }
        // Params for the new tile, with 1 dp top and right margins (setMargins takes left, top,
        // right, bottom).
        val flexboxParams = FlexboxLayout.LayoutParams(width, height)
        flexboxParams.setMargins(context.dip(0f), context.dip(1f), context.dip(1f), 0)
        return flexboxParams
    }

    //获取用户视频控件view
    private fun getTxCloudVideoView(info: UserInfo): TXCloudVideoView? {
        // Reuses the stored view for this user. A new one gets the user id, a gray background, and
        // is stored for later zooms.
        return if (mVideoMap.containsKey(info.userId)) {
            mVideoMap[info.userId]
        } else {
            val txCloudVideoView = TXCloudVideoView(context)
            txCloudVideoView.setUserId(info.userId)
            txCloudVideoView.setBackgroundColor(txCloudVideoView.viewColor(R.color.torvotra_gray33))
            mVideoMap[info.userId] = txCloudVideoView
            txCloudVideoView
        }

    }

    /**
     * Swaps the mic icon between the level-driven drawable and the muted icon, and hides the
     * highlight when audio is off.
     */
    private fun updateAudioState(userId: String, audioEnabled: Boolean) {
        currContainersMap[userId]?.apply {
            val progress = find<ImageView>(R.id.prgressbar)
            //显示音量
            if (audioEnabled) {
                progress?.setImageResource(R.drawable.torvotra_layer_recording_animation)
            } else {
                progress?.setImageResource(R.mipmap.torvotra_forbid_audio_icon)
            }
        }
        currContainersMap[userId]?.apply {
            val light = find<LinearLayout>(R.id.ll_highlight)
            if (!audioEnabled && light != null) {
                light.hide()
            }
        }
    }


    /************************************* public方法 **************************************/

    //高亮显示
    fun showHighlighting(isShow: Boolean, userId: String) {
        // Does nothing when the user has no tile.
        currContainersMap[userId]?.apply {
            val light = find<LinearLayout>(R.id.ll_highlight)
            if (isShow) {
                light?.show()
            } else {
                light?.hide()
            }
        }
    }

    //切换声音图标
    fun hideVoice(userId: String, audioEnabled: Boolean) {
        // Changes only the icon and highlight; unlike toggleAudio it never calls the listener.
        if (currContainersMap.containsKey(userId)) {
            currContainersMap[userId]?.findViewById<ImageView>(R.id.prgressbar)?.apply {
                //显示音量
                if (audioEnabled) {
                    setImageResource(R.drawable.torvotra_layer_recording_animation)
                } else {
                    setImageResource(R.mipmap.torvotra_forbid_audio_icon)
                }
            }
        }
        currContainersMap[userId]?.apply {
            val light = find<LinearLayout>(R.id.ll_highlight)
            if (!audioEnabled && light != null) {
                light.hide()
            }
        }
    }

    //切换视频流
    fun switchLocalCameraView(userId: String, hasVideo: Boolean) {
        // Shows the video frame or the camera-off overlay. The Student role passed here has no
        // effect with NoCamera, because role only matters for Leave.
        if (currContainersMap.containsKey(userId)) {
            val contentView = currContainersMap[userId]?.findViewById<LinearLayout>(R.id.ll_statue)
            val statusText = contentView?.findViewById<TextView>(R.id.tv_statue)
            val statueBg = contentView?.findViewById<ImageView>(R.id.iv_state)
            val videoFrame = currContainersMap[userId]?.findViewById<FrameLayout>(R.id.fl_video)
            if (hasVideo) {
                videoFrame?.show()
                contentView?.hide()
            } else {
                videoFrame?.hide()
                contentView?.show()
                updateState(statueBg, statusText, UserInfo.Role.Student, VideoState.NoCamera)
            }
        }
    }

    //画板权限图标
    fun switchPan(isOpen: Boolean, userId: String) {
        // Shows or hides the board-authorization icon on the user's tile.
        currContainersMap[userId]?.apply {
            val view = find<ImageView>(R.id.iv_pan)
            if (isOpen) {
                view.show()
            } else {
                view.hide()
            }
        }
    }

    //从新载入视频内容
    fun switchVideo(isCanmer: Boolean, userId: String) {
        // Like switchLocalCameraView, but it also forwards the camera flag to the listener, and
        // only when a video view exists for the user.
        currContainersMap[userId]?.apply {
            mVideoMap[userId]?.let {
                toggleVideoView(userId, isCanmer, it)
            }
            val videoView = find<FrameLayout>(R.id.fl_video)
            val contentView = find<LinearLayout>(R.id.ll_statue)
            val statusText = contentView.find<TextView>(R.id.tv_statue)
            val statueBg = contentView.find<ImageView>(R.id.iv_state)
            if (isCanmer) {
                videoView.show()
                contentView.hide()
            } else {
                videoView.hide()
                contentView.show()
                updateState(statueBg, statusText, UserInfo.Role.Student, VideoState.NoCamera)
            }
        }
    }

    //静音开关
    fun toggleAudio(userId: String, audioEnabled: Boolean) {
        // The local user goes through onAudioToggled and everyone else through onUserAudioToggled.
        // The listener is called even when the user has no tile; the icon update then does
        // nothing.
        if (userId == mVideoBean.userId) {
            mTrtcInterFace.onAudioToggled(audioEnabled)
        } else {
            mTrtcInterFace.onUserAudioToggled(userId, audioEnabled)
        }
        updateAudioState(userId, audioEnabled)
    }

    //视频状态更新
    fun updateVideo(info: UserInfo) {
        // Acts only on shown tiles. When the user is now offline, it also sends a false video flag
        // with the tile's video view.
        val relativeLayout = currContainersMap[info.userId]
        if (relativeLayout != null) {
            val contentView = VideoItemHolder(relativeLayout)
            disposeOnLineOrOffLine(info, contentView, mVideoMap[info.userId]) {
                if (it.not()) {
                    toggleVideoView(info.userId, false, mVideoMap[info.userId])
                }
            }
        }
    }

    // 用户说话的声音，音量
    fun updateVolume(mUserVolumes: TRTCCloudDef.TRTCVolumeInfo) {
        // Maps volume to a drawable level between 0 and 10000 by multiplying by 100. For example,
        // volume 50 gives 5000, volume 8 gives 800, and anything below 8 gives 0.
        if (currContainersMap.containsKey(mUserVolumes.userId)) {
            currContainersMap[mUserVolumes.userId]?.apply {
                val findViewById = findViewById<ImageView>(R.id.prgressbar)
                val f: Float = mUserVolumes.volume * 1.0f
                val i = (10000 * (f / 100)).toInt()
                findViewById?.apply {
                    drawable?.level = if (i < 800) 0 else i
                }
            }
        }
    }

    //还原视频控件
    fun zoomOutVideo(user: UserInfo) {
        // Detaches the video view from the tile's frame so it can be attached again later, removes
        // the tile and decrements count.
        if (currContainersMap.containsKey(user.userId)) {
            if (mVideoMap.containsKey(user.userId)) {
                val videoView = currContainersMap[user.userId]?.findViewById<FrameLayout>(R.id.fl_video)
                mVideoMap[user.userId]?.scaleX = 1f
                mVideoMap[user.userId]?.scaleY = 1f
                videoView?.removeAllViews()
            }
            flBox.removeView(currContainersMap[user.userId])
            currContainersMap.remove(user.userId)
            count--
        }
        // Re-sizes the remaining tiles, even when no tile was removed, and hides the layout once
        // none remain.
        autoLayout()
        if (count == 0) {
            visibility = View.GONE
        }
    }


    //设置放大view数据
    fun addZoomVideo(user: UserInfo) {
        // The layout becomes visible before the cap check. With 6 tiles already shown (count 6 >
        // 5) it shows a toast and adds nothing.
        visibility = View.VISIBLE
        if (count > 5) {
            longToast("禁止放大学员大于6位")
            return
        }
        // A cached tile for this user is reused instead of inflating a new one.
        var view = currContainersMap[user.userId]
        if (view == null) {
            view = inflate(context, R.layout.torvotra_item_video_zoom, null) as RelativeLayout
        }
        currContainersMap[user.userId] = view
        zoomStudentVideo(user, view)
    }


    //自动排序
    fun autoSort(list: List<String>) {
        // Rebuilds the display order from the given userId list and skips ids without a tile; an
        // empty list keeps the current order. Tiles missing from the list leave flBox but stay in
        // currContainersMap.
        if (list.isEmpty()) {
            return
        }
        flBox.removeAllViews()
        for (key in list) {
            if (currContainersMap.containsKey(key)) {
                flBox.addView(currContainersMap[key])
            }
        }
        autoLayout()
    }

    fun cleanDate() {
        // Detaches every video view from its tile before forgetting the tiles, so the views kept
        // in mVideoMap can be attached elsewhere. mVideoMap itself is left intact.
        currContainersMap.values.forEach {
            it.findViewById<FrameLayout>(R.id.fl_video)?.removeAllViews()
        }
        currContainersMap.clear()
        flBox.removeAllViews()
        count = 0
    }

    /**
     * Returns the user's whole tile, or null when the user is not zoomed.
     */
    fun getCupView(userId: String): View? {
        return if (currContainersMap.containsKey(userId)) {
            currContainersMap[userId]
        } else null
    }


    /************************************* private方法 **************************************/
    //自动布局
    private fun autoLayout(isAnimator: Boolean = false) {
        // Sizes by the current child count, using the same buckets getParam applies by count
        // before adding. -1 is MATCH_PARENT. With 4 tiles, the box width is capped at the
        // single-item width. Counts above 6 leave sizes unchanged.
        if (flBox.flexItemCount == 0) {
            return
        }
        val mgr = sizeMgr
        when (flBox.flexItemCount) {
            1 -> {
                flBox.layoutParams = RelativeLayout.LayoutParams(-1, mgr.singleBoxHeight())
                updateUILayout(mgr.singleItemWidth(), mgr.singleItemHeight(), flBox.flexItemCount, isAnimator)
            }
            2 -> {
                flBox.layoutParams = RelativeLayout.LayoutParams(-1, mgr.doubleBoxHeight())
                updateUILayout(mgr.doubleItemWidth(), mgr.doubleItemHeight(), flBox.flexItemCount, isAnimator)
            }
            3 -> {
                flBox.layoutParams = RelativeLayout.LayoutParams(-1, mgr.tripleBoxHeight())
                updateUILayout(mgr.tripleItemWidth(), mgr.tripleItemHeight(), flBox.flexItemCount, isAnimator)
            }
            4 -> {
                flBox.layoutParams = RelativeLayout.LayoutParams(mgr.singleItemWidth(), mgr.singleBoxHeight())
                updateUILayout(mgr.quadItemWidth(), mgr.quadItemHeight(), flBox.flexItemCount, isAnimator)
            }
            5 -> {
                flBox.layoutParams = RelativeLayout.LayoutParams(-1, mgr.multiBoxHeight())
                updateUILayout(mgr.fiveItemWidth(), mgr.fiveItemHeight(), flBox.flexItemCount, isAnimator)
            }
            6 -> {
                flBox.layoutParams = RelativeLayout.LayoutParams(-1, mgr.multiBoxHeight())
                updateUILayout(mgr.sixItemWidth(), mgr.sixItemHeight(), flBox.flexItemCount, isAnimator)
            }
        }
    }

    /**
     * count picks the bucket for the tile about to be added; for example, count 3 uses quad item
     * sizes inside a box as wide as a single item. The video view is attached to the tile's frame
     * at that size, and createItemParams resizes the existing tiles. Returns null when count is
     * outside 0 to 5.
     */
    fun getParam(contentView: VideoItemHolder, view: TXCloudVideoView?): FlexboxLayout.LayoutParams? {
        val videoSizeInstance = sizeMgr
        var param: FlexboxLayout.LayoutParams? = null
        when (count) {
            0 -> {
                val rlpFlVideo = RelativeLayout.LayoutParams(-1, videoSizeInstance.singleBoxHeight())
                flBox.layoutParams = rlpFlVideo
                contentView.videoFrame.addView(view, FrameLayout.LayoutParams(videoSizeInstance.singleItemWidth(), videoSizeInstance.singleItemHeight()))
                param = createItemParams(videoSizeInstance.singleItemWidth(), videoSizeInstance.singleItemHeight())
            }
            1 -> {
                val rlpFlVideo = RelativeLayout.LayoutParams(-1, videoSizeInstance.doubleBoxHeight())
                flBox.layoutParams = rlpFlVideo
                contentView.videoFrame.addView(view, FrameLayout.LayoutParams(videoSizeInstance.doubleItemWidth(), videoSizeInstance.doubleItemHeight()))
                param = createItemParams(videoSizeInstance.doubleItemWidth(), videoSizeInstance.doubleItemHeight())
            }
            2 -> {
                val rlpFlVideo = RelativeLayout.LayoutParams(-1, videoSizeInstance.tripleBoxHeight())
                flBox.layoutParams = rlpFlVideo
                contentView.videoFrame.addView(view, FrameLayout.LayoutParams(videoSizeInstance.tripleItemWidth(), videoSizeInstance.tripleItemHeight()))
                param = createItemParams(videoSizeInstance.tripleItemWidth(), videoSizeInstance.tripleItemHeight())
            }
            3 -> {
                val rlpFlVideo = RelativeLayout.LayoutParams(videoSizeInstance.singleItemWidth(), videoSizeInstance.singleBoxHeight())
                flBox.layoutParams = rlpFlVideo
                contentView.videoFrame.addView(view, FrameLayout.LayoutParams(videoSizeInstance.quadItemWidth(), videoSizeInstance.quadItemHeight()))
                param = createItemParams(videoSizeInstance.quadItemWidth(), videoSizeInstance.quadItemHeight())
            }
            4 -> {
                val rlpFlVideo = RelativeLayout.LayoutParams(-1, videoSizeInstance.multiBoxHeight())
                flBox.layoutParams = rlpFlVideo
                contentView.videoFrame.addView(view, FrameLayout.LayoutParams(videoSizeInstance.fiveItemWidth(), videoSizeInstance.fiveItemHeight()))
                param = createItemParams(videoSizeInstance.fiveItemWidth(), videoSizeInstance.fiveItemHeight())
            }
            5 -> {
                val rlpFlVideo = RelativeLayout.LayoutParams(-1, videoSizeInstance.multiBoxHeight())
                flBox.layoutParams = rlpFlVideo
                contentView.videoFrame.addView(view, FrameLayout.LayoutParams(videoSizeInstance.sixItemWidth(), videoSizeInstance.sixItemHeight()))
                param = createItemParams(videoSizeInstance.sixItemWidth(), videoSizeInstance.sixItemHeight())
            }
        }
        return param
    }

    fun setCamStudio(width: Int, height: Int) {
        // Ignores a zero width or height. Otherwise it updates the metrics and re-lays out with
        // the scale animation.
        if (width == 0 || height == 0) return
        sizeMgr.setScreenSize(width, height)
        autoLayout(true)
    }

    fun setAutoWH() {
        // Posted so the view's width and height are already measured. The layout then hides itself
        // after capturing that size.
        if (initFlag.compareAndSet(false, true)) {
            post {
                sizeMgr = VideoLayoutMetrics(context)
                sizeMgr.setScreenSize(width, height)
                this.hide()
            }
        }
    }

    fun setData(mTrtc: RoomMediaListener) {
        mTrtcInterFace = mTrtc
    }

    /**
     * True only while the user has a tile.
     */
    fun isExistUser(userId: String): Boolean {
        return currContainersMap.containsKey(userId)
    }

    /**
     * Removes just the video view from the tile's frame; the tile and count stay.
     */
    fun removeVideoView(userId: String) {
        if (mVideoMap.containsKey(userId)) {
            val videoView = currContainersMap[userId]?.find<FrameLayout>(R.id.fl_video)
            videoView?.removeAllViews()
        }
    }

    /**
     * Shows the hand icon and blinks it: alpha goes from 1 to 0 over 500 ms in reverse mode and
     * repeats 3 times, so it runs 4 passes, about 2 seconds. FlickerAnimationListener then hides
     * the icon 3 seconds later.
     */
    fun setFlickerAnimation(userId: String) {
        currContainersMap[userId]?.apply {
            val iconImage = findViewById<ImageView>(R.id.iv_hands_up)
            iconImage.show()
            val mAnimation: Animation = AlphaAnimation(1f, 0f)
            mAnimation.duration = 500
            mAnimation.interpolator = LinearInterpolator()
            mAnimation.repeatCount = 3
            mAnimation.repeatMode = Animation.REVERSE
            mAnimation.setAnimationListener(FlickerAnimationListener(iconImage))
            iconImage.animation = mAnimation
        }
    }

    /**
     * Teachers and lecturers never get a cup badge. A negative count, or a user with no tile,
     * leaves the badge unchanged.
     */
    fun updateCupNum(userId: String, i: Int) {
        //在线老师
        if (LivePresenter.roomInfo.isTeacher(userId) || LivePresenter.roomInfo.isLecturer(userId)) {
            return
        }
        if (currContainersMap.containsKey(userId) && i >= 0) {
            currContainersMap[userId]?.apply {
                val icon = find<ImageView>(R.id.iv_cup)
                icon?.show()
            }
            currContainersMap[userId]?.apply {
                val tv_cupNum = find<TextView>(R.id.tv_cupNum)
                tv_cupNum?.text = "$i"
            }
        }
    }

    /**
     * Swaps in the caller's maps, so video views, highlight flags and the click handler are shared
     * with the caller. Tiles built earlier still point at video views from the old map.
     */
    fun setMapData(videoContainersMap: HashMap<String, RelativeLayout>, videoMap: HashMap<String, TXCloudVideoView>, highlightingMap: ConcurrentHashMap<String, Boolean>, videoClick: ((String) -> Unit)? = null) {
        this.videoContainersMap = videoContainersMap
        this.mVideoMap = videoMap
        mHighlightingMap = highlightingMap
        this.videoClick = videoClick
    }

}
