/*
 * Shows and maintains floating video tiles for individual users inside a FrameLayout overlay, with
 * each tile's size and position given as percentage strings of the board's real size. observe must
 * run first: it fills the lateinit context, overlay and manager fields. setData must also run
 * before any video or audio toggling, because those calls go through mTrtcInterFace. addZoomVideo
 * inflates a tile, sizes it through getPrecisionData, attaches the user's reused TXCloudVideoView
 * and binds its online, camera and mic state. updateCustVideo, updateViewLayout and upDateZoomIn
 * later restate or animate an existing tile. zoomCustOutVideo and cleanDate detach the video views
 * and hide the overlay once count falls to zero.
 */
package com.valvoza.student.ui.bigclass.video

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.bigclass.room.RoomInfo
import app.bigclass.switchmap.video.VideoEventListener
import app.bigclass.switchmap.video.VideoViewHolder
import app.ext2.gone
import app.ext2.viewColor
import app.ext2.viewString
import app.ext2.visible
import app.ext2.getString2
import app.ui.animation.moveAnimation
import app.ui.animation.scaleAnimate
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.model.UserInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.ConcurrentHashMap

/**
 * 负责对自定义放大区域的ui进行操作
 */
class CustVideoZoomAreaController : DefaultLifecycleObserver {

    /**
     * Set only in observe, by casting the lifecycle owner, so the owner must itself be a Context.
     */
    private lateinit var mContext: Context
    /**
     * The overlay that holds every tile; it is made visible when a tile is added and hidden when
     * count returns to zero.
     */
    private lateinit var mCustVideoZoomArea: FrameLayout
    /**
     * Supplies the board's real width and height in pixels, which every percentage value is scaled
     * against.
     */
    private lateinit var mCustVideoZoomAreaMgr: CustVideoZoomAreaMgr
    /**
     * Lateinit, so setData must run before any toggleAudio, toggleVideoView or switchVideo call,
     * or Kotlin throws on first access.
     */
    lateinit var mTrtcInterFace: VideoEventListener

    /**
     * userId to inflated tile; a key here means the user is currently zoomed, and most public
     * methods do nothing without one.
     */
    private var currContainersMap = HashMap<String, RelativeLayout>()

    /**
     * userId to video view, kept after a tile is removed so the same view is re-attached later;
     * setMapData swaps in a caller-owned map.
     */
    private var videoMap = HashMap<String, TXCloudVideoView>()
    /**
     * userId to highlight flag, read when a tile is bound online so the highlight survives
     * re-creation.
     */
    private var highlightingMap = ConcurrentHashMap<String, Boolean>()

    /**
     * Last UserInfo seen per user, used by upDateZoomIn to recompute layouts; cleanDate leaves it
     * untouched.
     */
    private var listData = ConcurrentHashMap<String, UserInfo>()

    /**
     * Number of attached tiles: raised in zoomStudentVideo, lowered in zoomCustOutVideo, reset by
     * cleanDate.
     */
    var count = 0

    /**
     * Builds one tile: sizes it, inserts the video view, attaches it to the overlay, then fills
     * cup count, name and state.
     */
    private fun zoomStudentVideo(info: UserInfo, currView: RelativeLayout) {
        val vh = VideoViewHolder(currView)
        val txCloudView = getTxCloudVideoView(info)
        // The callback runs inside getParam with the computed pixel size, so the video view
        // matches the tile before the tile's own params are set.
        val params = getParam(info) { width, height ->
            vh.videoFrame.addView(txCloudView, FrameLayout.LayoutParams(width, height))
        }
        currView.layoutParams = params
        mCustVideoZoomArea.addView(currView)
        currView.tag = info.userId
        // Runs before bindVideoState, so an offline user's cup views that this may show are hidden
        // again by the callback below.
        updateCupNum(vh, info)
        setNickname(vh.nameText, vh.flagText, info)
        bindVideoState(info, vh, txCloudView) {
            // Online users get their stored highlight state restored; offline users lose the cup
            // and highlight views.
            if (it) {
                if (highlightingMap.containsKey(info.userId)) {
                    val isTeach = highlightingMap[info.userId]!!
                    showHighlighting(isTeach, info.userId)
                }
            } else {
                gone(vh.cupIcon)
                gone(vh.cupNumText)
                gone(vh.highlightLayout)
            }
        }
        count++
    }

    /**
     * Converts the percentage width, height, left and top into pixel layout params. For example, a
     * board 1000 wide with left "12.5" gives a 125 px margin. Negative margins are clamped to 0,
     * while width and height are passed through unclamped.
     */
    private fun getParam(
        info: UserInfo,
        block:(Int,Int) -> Unit
    ): FrameLayout.LayoutParams {
        val w = getPrecisionData(mCustVideoZoomAreaMgr.getBoardRealWidth(), info.width)
        val h = getPrecisionData(mCustVideoZoomAreaMgr.getBoardRealHeight(), info.height)
        block(w, h)
        val params = FrameLayout.LayoutParams(w, h)
        val left = getPrecisionData(mCustVideoZoomAreaMgr.getBoardRealWidth(), info.left)
        params.leftMargin = if (left < 0) 0 else left
        val top = getPrecisionData(mCustVideoZoomAreaMgr.getBoardRealHeight(), info.top)
        params.topMargin = if (top < 0) 0 else top
        return params
    }

    /**
     * Returns the cached view for the user or creates one, tags it with the userId, gives it a
     * gray background and caches it.
     */
    private fun getTxCloudVideoView(info: UserInfo): TXCloudVideoView? {
        val videoView: TXCloudVideoView?
        if (videoMap.containsKey(info.userId)) {
            videoView = videoMap[info.userId]
        } else {
            videoView = TXCloudVideoView(mContext).apply {
                tag = info.userId
                setBackgroundColor(this.viewColor(R.color.bigclass_gray33))
            }
            videoMap[info.userId] = videoView
        }
        return videoView
    }

    /**
     * Online: binds the video and audio, then shows either the video frame or a no-camera status,
     * and calls back with true. Offline: calls back with false first, then shows the leave status.
     */
    private fun bindVideoState(
        info: UserInfo,
        holder: VideoViewHolder,
        view: TXCloudVideoView?,
        callBack:(isOnLine:Boolean) -> Unit) {
        if (info.isOnline) {
            toggleVideoView(info.userId, info.isAuthCamera, view)
            toggleAudio(info.userId, info.isAuthMic)
            if (info.isAuthCamera) {
                visible(holder.videoFrame)
                gone(holder.statusLayout)
            } else {
                gone(holder.videoFrame)
                updateState(holder.stateIcon, holder.statusText, info.role,
                    VideoCustomZoomLayout.VideoState.NoCamera)
                visible(holder.statusLayout)
            }
            callBack.invoke(true)
        } else {
            callBack.invoke(false)
            gone(holder.videoFrame)
            visible(holder.statusLayout)
            updateState(holder.stateIcon, holder.statusText, info.role,
                VideoCustomZoomLayout.VideoState.Leave)
        }
    }

    /**
     * The flag label depends on role. Teachers get the lecturer label, and an empty nickname falls
     * back to the room's teacher nickname. Students get the local label only when the id matches
     * the local user's id or real id. Assistants get their label, and any other role changes
     * nothing beyond the name.
     */
    private fun setNickname(
        tvName: TextView,
        tvLocalFlag: TextView,
        info: UserInfo
    ){
        visible(tvName)
        tvName.text = info.nickname
        when (info.role) {
            UserInfo.Role.Teacher -> {
                tvLocalFlag.setText(tvLocalFlag.viewString(R.string.bigclass_label_lecturer))
                val nickname = info.nickname.takeIf { it.isNotEmpty() }
                    ?: presenter.teacherNickname
                tvName.setText(nickname)
                visible(tvLocalFlag)
            }
            UserInfo.Role.Student -> {
                if (presenter.isUserId(info.userId) || presenter.isUserRealUserId(info.userId)) {
                    tvLocalFlag.setText(tvLocalFlag.viewString(R.string.bigclass_label_local_user))
                    visible(tvLocalFlag)
                } else {
                    gone(tvLocalFlag)
                }
            }
            UserInfo.Role.Assistant -> {
                tvLocalFlag.setText(tvLocalFlag.viewString(R.string.bigclass_label_assistant))
                visible(tvLocalFlag)
            }
            else -> {
            }
        }
    }

    /**
     * Both views are nullable, so callers can pass lookups that found nothing. For Leave, the
     * teacher text depends on whether the lesson is live. The role is read only in the Leave
     * branch.
     */
    private fun updateState(iconState: ImageView?, state: TextView?, role: UserInfo.Role, videoState: VideoCustomZoomLayout.VideoState) {
        when (videoState) {
            VideoCustomZoomLayout.VideoState.NoCamera -> {
                iconState?.setImageResource(R.mipmap.bigclass_video_camera_icon)
                state?.text = R.string.bigclass_video_close.getString2()
            }
            VideoCustomZoomLayout.VideoState.Zoom -> {
                iconState?.setImageResource(R.mipmap.bigclass_open_camera_zoom)
                state?.text = R.string.bigclass_video_zoom.getString2()
            }
            VideoCustomZoomLayout.VideoState.Leave -> {
                iconState?.setImageResource(R.mipmap.bigclass_leave_icon)
                when (role) {
                    UserInfo.Role.Teacher -> {
                        if (!presenter.isLessonLive()) {
                            state?.text = R.string.bigclass_teacher_not_to_enter.getString2()
                        } else {
                            state?.text = R.string.bigclass_teacher_leave.getString2()
                        }
                    }
                    UserInfo.Role.Student -> {
                        state?.text = R.string.bigclass_student_leave.getString2()
                    }
                    UserInfo.Role.Assistant -> {
                        state?.text = R.string.bigclass_assistant_leave.getString2()
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Teachers, matched by id or real id, and assistants only get their leave text. Other users
     * show the cup icon and number when cupNum is 0 or more; a negative cupNum leaves the cup
     * views as they were.
     */
    private fun updateCupNum(holder: VideoViewHolder, info: UserInfo) {
        val userId = info.userId
        val isTeacher = presenter.isTeacherId(userId)
        val isTeacherReal = presenter.isTeacherRealUserId(userId)
        if (isTeacher || isTeacherReal) {
            holder.statusText.text = R.string.bigclass_teacher_leave.getString2()
        } else if (info.role == UserInfo.Role.Assistant) {
            holder.statusText.text = R.string.bigclass_assistant_leave.getString2()
        } else {
            if (info.cupNum >= 0) {
                visible(holder.cupIcon)
                visible(holder.cupNumText)
                holder.cupNumText.text = "${info.cupNum}"
            }
            holder.statusText.text = R.string.bigclass_student_leave.getString2()
        }
    }

    /**
     * Read from LivePresenter on every access rather than cached, so it always reflects the
     * current room info.
     */
    private val presenter: RoomInfo
        get() = LivePresenter.roomInfo

    /**
     * 刷新控制器参数
     */
    fun upDateZoomIn() {
        // Recomputes every zoomed tile after the board size changes, skipping users that have no
        // video view or no stored data.
        currContainersMap.keys.forEach {
            val currView = currContainersMap[it]
            if (!videoMap.containsKey(it) || !listData.containsKey(it)) return@forEach
            val data = listData[it]!!

            // Recomputed here from the stored percentages, so the result follows the current board
            // size rather than the size at add time.
            val w = getPrecisionData(mCustVideoZoomAreaMgr.getBoardRealWidth(), data.width)
            val h = getPrecisionData(mCustVideoZoomAreaMgr.getBoardRealHeight(), data.height)
            val l = getPrecisionData(mCustVideoZoomAreaMgr.getBoardRealWidth(), data.left)
            val t = getPrecisionData(mCustVideoZoomAreaMgr.getBoardRealHeight(), data.top)

            val upCurrView = currContainersMap[data.userId]
            upCurrView?.layoutParams?.width = w
            upCurrView?.layoutParams?.height = h
            val fl_video = upCurrView?.findViewById<FrameLayout>(R
                .id.fl_video)
            val params = fl_video?.layoutParams
            params?.width = w
            params?.height = h
            fl_video?.layoutParams = params

            val v = videoMap[data.userId]!!
            // A view that is not yet laid out (width 0) scales by 1. Otherwise, for example, a
            // target of 600 over a current width of 400 gives 1.5.
            val scaleWidth = if (v.width > 0) w / v.width.toFloat() else 1f
            val scaleHeight = if (v.height > 0) h / v.height.toFloat() else 1f

            // As in updateViewLayout, the scale is reset after the animation and the video view's
            // own layout size is set to the target.
            v.scaleAnimate(scaleWidth, scaleHeight) {
                v.setScaleY(1f)
                v.setScaleX(1f)
                val vParams = v.layoutParams
                vParams?.width = w
                vParams?.height = h
                v.layoutParams = vParams
                // The tile moves by target minus current position, e.g. a target left of 120 with
                // a current left of 100 gives 20.
                val offsetX = l - (upCurrView?.left ?: 0)
                val offsetY = t - (upCurrView?.top ?: 0)
                upCurrView?.moveAnimation(
                    offsetX.toFloat(),
                    offsetY.toFloat()
                )
            }
        }
    }

    /**
     * Resets the video view's scale and detaches it from the frame so it can be re-added to a new
     * tile later. Then removes the tile and lowers count.
     */
    fun zoomCustOutVideo(info: UserInfo) {
        if (currContainersMap.containsKey(info.userId)) {
            if (videoMap.containsKey(info.userId)) {
                val currView = currContainersMap[info.userId]
                val fl_video = currView?.findViewById<FrameLayout>(R.id.fl_video)
                videoMap[info.userId]?.scaleX = 1f
                videoMap[info.userId]?.scaleY = 1f
                fl_video?.removeAllViews()
            }
            mCustVideoZoomArea.removeView(currContainersMap[info.userId])
            currContainersMap.remove(info.userId)
            count--
        }

        // Checked even when the user had no tile, so calling this for an unknown user still hides
        // an empty overlay.
        if (count == 0) {
            gone(mCustVideoZoomArea)
        }
    }

    /**
     * Records the data first, then either refreshes an existing tile or creates a new one.
     */
    fun addZoomVideo(info: UserInfo) {
        listData[info.userId] = info
        if (currContainersMap.containsKey(info.userId)) {
            updateCustVideo(info)
        } else {
            visible(mCustVideoZoomArea)
            // In this branch the map has no entry for the user, so the lookup gives null and a
            // fresh tile is always inflated.
            var item =
                currContainersMap[info.userId]
            if (item == null) {
                item = View.inflate(
                    mContext, R.layout.bigclass_item_video_zoom, null
                ) as RelativeLayout
            }
            currContainersMap[info.userId] = item

            zoomStudentVideo(info, item)
        }
    }


    /**
     * Returns the user's tile, or null when the user is not zoomed.
     */
    fun getCustCupView(userId: String): View? {
        if (currContainersMap.containsKey(userId)) {
            return currContainersMap[userId]
        }
        return null
    }

    /**
     * Refreshes only existing tiles. When online it rebinds video and audio, switches between the
     * video and no-camera status, then relayouts. When offline it unbinds video and shows the
     * leave state without touching audio.
     */
    fun updateCustVideo(info: UserInfo) {
        if (currContainersMap.containsKey(info.userId)) {
            listData[info.userId] = info
            val currView = currContainersMap[info.userId]
            val ll_statue = currView?.findViewById<LinearLayout>(R.id.ll_statue)
            val tv_statue = ll_statue?.findViewById<TextView>(R.id.tv_statue)
            val fl_video = currView?.findViewById<FrameLayout>(R.id.fl_video)
            val iv_state = ll_statue?.findViewById<ImageView>(R.id.iv_state)
            val prgressbar = currView?.findViewById<ImageView>(R.id.prgressbar)
            if (info.isOnline) {
                toggleVideoView(
                    info.userId,
                    info.isAuthCamera,
                    videoMap[info.userId]
                )
                toggleAudio(info.userId, info.isAuthMic)

                if (info.isAuthCamera) {
                    fl_video?.let { visible(it) }
                    ll_statue?.let { gone(it) }

                } else {
                    fl_video?.let { gone(it) }
                    ll_statue?.let { visible(it) }

                    updateState(
                        iv_state,
                        tv_statue,
                        info.role,
                        VideoCustomZoomLayout.VideoState.NoCamera
                    )
                }

                // Has an effect only when info.responseZoom is true.
                updateViewLayout(info)

            } else { //下播
                toggleVideoView(info.userId, false, videoMap[info.userId])
                fl_video?.let { gone(it) }
                ll_statue?.let { visible(it) }
                updateState(
                    iv_state,
                    tv_statue,
                    info.role,
                    VideoCustomZoomLayout.VideoState.Leave
                )
            }
        }
    }

    /**
     * true shows the tile's highlight layout and false hides it; users without a tile are ignored.
     */
    fun showHighlighting(isJudiciary: Boolean, userId: String) {
        val currView = currContainersMap[userId]
        currView?.findViewById<LinearLayout>(R.id.ll_highlight)?.let {
            if (!isJudiciary) {
                gone(it)
            } else {
                visible(it)
            }
        }
    }


    /**
     * 更新点赞数
     */
    fun setCustCupNum(userId: String, num: Int) {
        // Teacher tiles never show a cup count.
        if (presenter.isTeacherId(userId) ||
            presenter.isTeacherRealUserId(userId)
        ) {
            return
        }

        // A negative num is ignored. Only the cup icon is made visible here; the number text keeps
        // whatever visibility it already had.
        if (currContainersMap.containsKey(userId) && (num >= 0)) {
            val currView = currContainersMap[userId]
            val iv_cup = currView?.findViewById<ImageView>(R.id.iv_cup)
            iv_cup?.let { visible(it) }
            val tv_cupNum = currContainersMap[userId]?.findViewById<TextView>(
                R.id.tv_cupNum
            )
            tv_cupNum?.text = "$num"
        }
    }

    /**
     * 动态处理 放大控制的位置 大小 等问题
     */
    fun updateViewLayout(info: UserInfo) {
        // Does nothing unless the data asks for a zoom response and the user has a tile; the video
        // view must also be in videoMap.
        if (!info.responseZoom) {
            return
        }
        if (!currContainersMap.containsKey(info.userId)) return

        val w = getPrecisionData(mCustVideoZoomAreaMgr.getBoardRealWidth(), info.width)
        val h = getPrecisionData(mCustVideoZoomAreaMgr.getBoardRealHeight(), info.height)
        val params = FrameLayout.LayoutParams(w, h)

        val l = getPrecisionData(mCustVideoZoomAreaMgr.getBoardRealWidth(), info.left)
        val t = getPrecisionData(mCustVideoZoomAreaMgr.getBoardRealHeight(), info.top)

        val upCurrView = currContainersMap[info.userId]
        upCurrView?.layoutParams?.width = w
        upCurrView?.layoutParams?.height = h
        // Raised above the other tiles so the resized tile draws on top while it animates.
        upCurrView?.bringToFront()

        val fl_video = upCurrView?.findViewById<FrameLayout>(R.id.fl_video)
        val fl_videoParams = fl_video?.layoutParams
        fl_videoParams?.width = w
        fl_videoParams?.height = h
        fl_video?.layoutParams = fl_videoParams

        val v = videoMap[info.userId]!!

        // The scale is the target size over the view's current size, so the animation goes from
        // the present size to the new one.
        val scaleWidth = w / v.width.toFloat()
        val scaleHeight = h / v.height.toFloat()


        // When the animation ends, the scale is reset and the real layout size is set, so the view
        // keeps its size without a lasting scale. The tile then slides to its new margins.
        v.scaleAnimate(scaleWidth, scaleHeight) {
            v.setScaleY(1f)
            v.setScaleX(1f)

            val params = v.layoutParams
            params?.width = w
            params?.height = h
            v.layoutParams = params

            val offsetX = l - (upCurrView?.left ?: 0)
            val offsetY = t - (upCurrView?.top ?: 0)
            upCurrView?.moveAnimation(offsetX.toFloat(), offsetY.toFloat())
        }
    }

    /**
     * 更新音量
     */
    fun updateCustVolume(mUserVolumes: TRTCCloudDef.TRTCVolumeInfo) {
        // Volume updates for users without a tile are dropped.
        if (!currContainersMap.containsKey(mUserVolumes.userId))
            return

        val currView = currContainersMap[mUserVolumes.userId]
        val prgressbar = currView?.findViewById<ImageView>(R.id.prgressbar)

        // 音量 0~100 映射为 drawable level 2600~10000
        val ratio = mUserVolumes.volume * 1.0f / 100
        // The level is linear: volume 0 gives 2600, 50 gives 3700 + 2600 = 6300, and 100 gives
        // 10000.
        val gradleValue = (7400 * ratio).toInt() + 2600
        prgressbar?.drawable?.level = gradleValue
    }

    /**
     * Must be called before any method that toggles video or audio.
     */
    fun setData(mTrtc: VideoEventListener) {
        this.mTrtcInterFace = mTrtc
    }

    /**
     * Stores the caller's map instances, not copies, so entries added elsewhere are seen here and
     * entries created here are seen by the caller.
     */
    fun setMapData(video: HashMap<String, TXCloudVideoView>, highlighting: ConcurrentHashMap<String, Boolean>) {
        videoMap = video
        highlightingMap = highlighting
    }

    /**
     * Detaches each tile's video view so the cached views can be reused, then drops all tiles and
     * resets count. The overlay's visibility is not changed.
     */
    fun cleanDate() {
        currContainersMap.values.forEach {
            it.findViewById<FrameLayout>(R.id.fl_video)?.removeAllViews()
        }
        currContainersMap.clear()
        mCustVideoZoomArea.removeAllViews()
        count = 0
    }

    /**
     * Computes base × (curr ÷ 100), rounded half-up. A non-numeric string counts as 0. For
     * example, base 800 with "33.3" gives 266.4, which rounds to 266.
     */
    fun getPrecisionData(baseData: Int, currData: String): Int {
        val base = BigDecimal(baseData)
        val curr = BigDecimal(currData.toDoubleOrNull() ?: 0.0)
        val divide = BigDecimal(curr.divide(BigDecimal(100)).toDouble())
        val multiply = base.multiply(divide)
        return multiply.setScale(0, RoundingMode.HALF_UP).toInt()
    }

    /**
     * Must run before anything else. It registers this controller on the lifecycle, casts the
     * owner to Context, stores the overlay and manager, and hands this controller to the manager.
     */
    fun observe(
        owner:LifecycleOwner,
        custVideoZoomArea: FrameLayout,
        custVideoZoomAreaMgr: CustVideoZoomAreaMgr
    ){
        owner.lifecycle.addObserver(this)
        this.mContext = owner as Context
        this.mCustVideoZoomArea = custVideoZoomArea
        this.mCustVideoZoomAreaMgr = custVideoZoomAreaMgr
        custVideoZoomAreaMgr.setCustVideoZoomAreaController(this)
    }

    /**
     * Only switches visibility and status text; nothing is bound or unbound with the listener.
     * Student is passed as the role, but the NoCamera branch of updateState does not read it.
     */
    fun switchLocalCameraView(userId: String, isCamera: Boolean) {
        if (currContainersMap.containsKey(userId)) {
            val currView = currContainersMap[userId]
            val ll_statue = currView?.findViewById<LinearLayout>(R.id.ll_statue)
            val tv_statue = ll_statue?.findViewById<TextView>(R.id.tv_statue)
            val iv_state = ll_statue?.findViewById<ImageView>(R.id.iv_state)
            val video = currView?.findViewById<FrameLayout>(R.id.fl_video)

            if (isCamera) {
                video?.let { visible(it) }
                ll_statue?.let { gone(it) }
            } else {
                video?.let { gone(it) }
                ll_statue?.let { visible(it) }
                updateState(
                    iv_state,
                    tv_statue,
                    UserInfo.Role.Student,
                    VideoCustomZoomLayout.VideoState.NoCamera
                )
            }
        }
    }

    /**
     * The local user's change goes to onHandStateChanged and other users' changes go to
     * onStreamStateChanged; the tile's mic indicator is then updated.
     */
    fun toggleAudio(userId: String, isOpenAudio: Boolean) {
        if (userId == presenter.userId) {
            mTrtcInterFace.onHandStateChanged(isOpenAudio)
        } else {
            mTrtcInterFace.onStreamStateChanged(userId, isOpenAudio)
        }
        hideVoice(userId, isOpenAudio)
    }

    /**
     * Every bind or unbind of a user's video view goes through the listener with a fixed true last
     * argument.
     */
    private fun toggleVideoView(
        userId: String,
        isOpenVideo: Boolean,
        txCloudView: TXCloudVideoView?
    ) {
        mTrtcInterFace.onVideoViewBound(userId, isOpenVideo, txCloudView, true)
    }

    /**
     * Works only for zoomed users. It binds or unbinds through the listener only when a cached
     * video view exists. findViewById results for the status views are used without null checks,
     * so the tile layout must contain them.
     */
    fun switchVideo(isOpen: Boolean, userId: String) {
        val currView = currContainersMap[userId]
        currView?.let {
            videoMap[userId]?.apply {
                toggleVideoView(userId, isOpen, this)
            }
            val flVideo = it.findViewById<FrameLayout>(R.id.fl_video)
            val llStatus = it.findViewById<LinearLayout>(R.id.ll_statue)
            val tvStatus = llStatus.findViewById<TextView>(R.id.tv_statue)
            val ivState = llStatus.findViewById<ImageView>(R.id.iv_state)
            if (isOpen) {
                visible(flVideo)
                gone(llStatus)
            } else {
                gone(flVideo)
                updateState(ivState, tvStatus, UserInfo.Role.Student, VideoCustomZoomLayout.VideoState.NoCamera)
                visible(llStatus)
            }
        }
    }

    /**
     * true shows the recording animation drawable, and false shows the forbidden-audio icon and
     * also hides the highlight layout.
     */
    fun switchLocalAudioView(userId: String, isMute: Boolean) {
        /*记录麦克风状态*/
        if (currContainersMap.containsKey(userId)) {
            val currView = currContainersMap[userId]
            val prgressbar = currView?.findViewById<ImageView>(R.id.prgressbar)
            if (isMute) { //麦克风
                prgressbar?.setImageResource(R.drawable.bigclass_layer_recording_animation)
            } else { //禁言
                prgressbar?.setImageResource(R.mipmap.bigclass_forbid_audio_icon)
            }
        }
        val currView = currContainersMap[userId]
        currView?.findViewById<LinearLayout>(R.id.ll_highlight).let {
            if (!isMute && (it != null)) {
                gone(it)
            }
        }
    }

    /**
     * Follows the same steps as switchLocalAudioView and is called from toggleAudio.
     */
    private fun hideVoice(userId: String, isMute: Boolean) {
        /*记录麦克风状态*/
        if (currContainersMap.containsKey(userId)) {
            val currView = currContainersMap[userId]
            val prgressbar = currView?.findViewById<ImageView>(R.id.prgressbar)
            if (isMute) { //麦克风
                prgressbar?.setImageResource(R.drawable.bigclass_layer_recording_animation)
            } else { //禁言
                prgressbar?.setImageResource(R.mipmap.bigclass_forbid_audio_icon)

            }
        }
        val currView = currContainersMap[userId]
        currView?.findViewById<LinearLayout>(R.id.ll_highlight).let {
            if (!isMute && (it != null)) {
                gone(it)
            }
        }
    }

    /**
     * Empties the video frame but keeps the tile and count, so the tile stays on screen without
     * video.
     */
    fun removeVideoView(userId: String) {
        if (videoMap.containsKey(userId)) {
            val currView = currContainersMap[userId]
            currView?.findViewById<FrameLayout>(R.id.fl_video)?.let {
                it.removeAllViews()
            }
        }
    }

    /**
     * True while the user has a tile in the overlay.
     */
    fun isExistUser(userId: String): Boolean {
        return currContainersMap.containsKey(userId)
    }
}
