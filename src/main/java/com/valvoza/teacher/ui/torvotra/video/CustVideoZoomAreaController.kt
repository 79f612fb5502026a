/*
 * Manages the enlarged video tiles laid over a board area. Each user gets an inflated container
 * that holds a TXCloudVideoView, a status panel, a mic icon, a highlight strip and cup counters.
 * observe must run first to bind the lifecycle, context, host FrameLayout and size manager, and
 * setData must supply the RoomMediaListener before any render or audio toggle. addZoomVideo builds
 * or refreshes a tile, updateCustVideo and the switch methods flip its views and forward render
 * and audio changes to the listener, and zoomCustOutVideo or cleanDate detach tiles. Tile size and
 * position are percentages in UserInfo, scaled against the manager's board width and height by
 * getPrecisionData.
 */
package com.valvoza.teacher.ui.torvotra.video

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ext2.ViewUtils
import app.ext2.viewColor
import app.ext2.viewString
import app.ui.animation.moveAnimation
import app.ui.animation.scaleAnimate
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.valvoza.teacher.ui.torvotra.R
import app.bigclass.room2.RoomInfo
import app.torvotra.live.board.RoomMediaListener
import app.torvotra.live.board.VideoItemHolder
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import app.ext2.getString2

class CustVideoZoomAreaController : DefaultLifecycleObserver {
    private lateinit var mContext: Context
    /**
     * Assigned by setData; every render or audio toggle goes through it, so calling those paths
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mTrtcInterFace: RoomMediaListener
    private lateinit var mCustVideoZoomArea: FrameLayout
    var videoClick: ((userId: String) -> Unit)? = null

    private lateinit var mCustVideoZoomAreaMgr: CustVideoZoomAreaMgr
    /**
     * Number of tiles built by zoomStudentVideo and not yet removed by zoomCustOutVideo; when it
     * reaches 0 the host area is hidden, and cleanDate resets it to 0.
     */
    var count = 0
    /**
     * Maps a userId to its inflated tile container. Most methods look a user up here first and do
     * nothing when the user has no tile.
     */
    private var currContainersMap = HashMap<String, RelativeLayout>()
    /**
     * Maps a userId to its render view. setMapData replaces this with the caller's own map object,
     * so views created in getTxCloudVideoView land in that shared map too.
     */
    private var mVideoMap: HashMap<String, TXCloudVideoView> = HashMap<String, TXCloudVideoView>()
    /**
     * Latest UserInfo per user, written by addZoomVideo and updateCustVideo and read by
     * upDateZoomIn to recompute sizes. Tile removal does not clear it.
     */
    private var listData: ConcurrentHashMap<String, UserInfo> = ConcurrentHashMap<String, UserInfo>()
    /**
     * Per-user flag saying whether the speaking highlight should show; it is read only when a tile
     * is first built for an online user.
     */
    private var mHighlightingMap: ConcurrentHashMap<String, Boolean>
            = ConcurrentHashMap<String, Boolean>()


    /**
     * Keeps the hand-raise icon visible while the blink runs and hides it 3000 ms after the
     * animation ends.
     */
    inner class HandsUpAnimationListener(private val view: ImageView) : Animation.AnimationListener {

        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            view.postDelayed({
                ViewUtils.gone(view)
            }, 3000)
        }

        override fun onAnimationStart(animation: Animation?) {
            ViewUtils.visible(view)
        }

    }

    /**
     * Blinks the hand-raise icon of a user who already has a tile. Alpha goes 1 to 0 over 500 ms,
     * and with repeatCount 3 in REVERSE mode it runs four passes (about 2 s), ending opaque before
     * the listener hides it.
     */
    fun setFlickerAnimation(userId: String) {
        val containerView = currContainersMap[userId] ?: return
        val handsDownView = containerView.findViewById<ImageView>(R.id.iv_hands_up)
        ViewUtils.visible(handsDownView)

        val mHidden = AlphaAnimation(1.0f, 0.0f).apply {
            duration = 500
            interpolator = LinearInterpolator()
            repeatCount = 3
            repeatMode = Animation.REVERSE
        }
        mHidden.setAnimationListener(HandsUpAnimationListener(handsDownView))
        handsDownView.animation = mHidden
    }

    /**
     * Adopts the caller's map objects rather than copying them, so tiles and the caller see the
     * same render views and highlight flags.
     */
    fun setMapData(videoMap: HashMap<String, TXCloudVideoView>, highlightingMap: ConcurrentHashMap<String, Boolean>, videoClick: ((videoId: String) -> Unit)?) {
        mVideoMap = videoMap
        mHighlightingMap = highlightingMap
        this.videoClick = videoClick
    }

    /**
     * Detaches the render view from the user's video frame without removing the tile, which lets
     * the same view be attached to another parent.
     */
    fun removeVideoView(userId: String) {
        if (mVideoMap.containsKey(userId)) {
            val containerView = currContainersMap[userId]
            val videoLayout: FrameLayout? = containerView?.findViewById(R.id.fl_video)
            videoLayout?.removeAllViews()
        }
    }

    /**
     * Hands the render decision to the media listener; the last argument is always true on this
     * path.
     */
    private fun toggleVideoView(userId: String, isSwitch: Boolean, view: TXCloudVideoView?) {
        mTrtcInterFace.onUserVideoRendered(userId, isSwitch, view, true)
    }

    /**
     * Changes only the tile's views and does not notify the media listener; switchVideo does both.
     */
    fun switchLocalCameraView(userId: String, isCanmer: Boolean) {
        // 开关摄像头
        if (currContainersMap.containsKey(userId)) {
            val containerView = currContainersMap[userId]
            val statueLayout: LinearLayout? = containerView?.findViewById(R.id.ll_statue)
            val statueText: TextView? = statueLayout?.findViewById(R.id.tv_statue)
            val statueIcon: ImageView? = statueLayout?.findViewById(R.id.iv_state)
            val videoLayout: FrameLayout? = containerView?.findViewById(R.id.fl_video)
            if (isCanmer) {
                videoLayout?.let { ViewUtils.visible(it) }
                statueLayout?.let { ViewUtils.gone(it) }
            } else {
                videoLayout?.let { ViewUtils.gone(it) }
                statueLayout?.let { ViewUtils.visible(it) }
                // The role passed here has no effect, because updateState uses the role only for
                // the Leave state.
                updateState(statueIcon, statueText, UserInfo.Role.Student, VideoCustomZoomLayout.VideoState.NoCamera)
            }
        }
    }

    // 显示语音图标
    fun showHighlighting(isShow: Boolean, userId: String) {
        // Shows or hides the highlight strip of an existing tile; unknown users are ignored.
        if (currContainersMap[userId] != null) {
            val rootView: View? = currContainersMap[userId]
            val highlightLayout: LinearLayout? = rootView?.findViewById<LinearLayout>(R.id.ll_highlight) //高亮布局
            if (isShow) {
                highlightLayout?.let { ViewUtils.visible(it) }
            } else {
                highlightLayout?.let { ViewUtils.gone(it) }
            }
        }

    }

    /**
     * Sets the status text by role. Ids that match the teacher take priority over info.role, and
     * students show the cup icon and count only when cupNum is 0 or more.
     */
    private fun updateCupNum(holder: VideoItemHolder, info: UserInfo) {
        val userId = info.userId
        val isTeacher = LivePresenter.getInstance().matchesTeacherId(userId) || LivePresenter.getInstance().matchesTeacherRealUserId(userId)
        when {
            isTeacher -> holder.statusText.text = getString2(R.string.torvotra_teacher_leave)
            info.role == UserInfo.Role.Assistant -> holder.statusText.text = getString2(R.string.torvotra_assistant_leave)
            else -> { // 学生
                if (info.cupNum >= 0) {
                    ViewUtils.visible(holder.cupIcon)
                    ViewUtils.visible(holder.cupNum)
                    holder.cupNum.text = info.cupNum.toString()
                }
                holder.statusText.text = getString2(R.string.torvotra_student_leave)
            }
        }
    }

    /**
     * Fills a status icon and text for a state. Only Leave depends on role, and for a teacher its
     * text also depends on whether the presenter reports a live state.
     */
    private fun updateState(view: ImageView?, view1: TextView?, role: UserInfo.Role, state: VideoCustomZoomLayout.VideoState) {
        when (state) {
            VideoCustomZoomLayout.VideoState.Leave -> {
                view?.setImageResource(R.mipmap.torvotra_leave_icon)
                when (role) {
                    UserInfo.Role.Teacher -> {
                        if (!presenter.isStateLive()) {
                            view1?.text = getString2(R.string.torvotra_teacher_not_to_enter)
                        } else view1?.text = getString2(R.string.torvotra_teacher_leave)

                    }
                    UserInfo.Role.Student -> view1?.text = getString2(R.string.torvotra_student_leave)
                    UserInfo.Role.Assistant -> view1?.text = getString2(R.string.torvotra_assistant_leave)
                }
            }
            VideoCustomZoomLayout.VideoState.NoCamera -> {
                view?.setImageResource(R.mipmap.torvotra_video_camera_icon)
                view1?.text = getString2(R.string.torvotra_video_close)
            }
            VideoCustomZoomLayout.VideoState.Zoom -> {
                view?.setImageResource(R.mipmap.torvotra_open_camera_zoom)
                view1?.text = getString2(R.string.torvotra_video_zoom)
            }
        }
    }

    /**
     * 批注 切换
     */
    fun switchPan(isOpen: Boolean, userId: String) {
        // Toggles the annotation pen icon on a user's tile; users without a tile are ignored.
        val rootView = currContainersMap[userId]
        if (rootView != null) {
            //批注
            val ivPan: ImageView = rootView.findViewById<ImageView>(R.id.iv_pan)
            if (isOpen) {
                ViewUtils.visible(ivPan)
            } else {
                ViewUtils.gone(ivPan)
            }
        }
    }

    /**
     * 加载本地摄像头数据（视图更新）
     */
    fun switchVideo(isOpen: Boolean, userId: String) {
        val rootView = currContainersMap[userId]
        if (rootView != null) {
            // Render toggling happens only if a render view is registered for the user, but the
            // tile's views are switched either way.
            mVideoMap[userId]?.let { toggleVideoView(userId, isOpen, it) }
            val videoObject = rootView.findViewById<FrameLayout>(R.id.fl_video)
            val stateObject = rootView.findViewById<LinearLayout>(R.id.ll_statue)
            val stateTextObject = stateObject.findViewById<TextView>(R.id.tv_statue)
            val stateIconObject = stateObject.findViewById<ImageView>(R.id.iv_state)
            if (isOpen) { // 打开摄像头
                ViewUtils.visible(videoObject)
                ViewUtils.gone(stateObject)
            } else { // 关闭摄像头
                ViewUtils.gone(videoObject)
                updateState(stateIconObject, stateTextObject, UserInfo.Role.Student, VideoCustomZoomLayout.VideoState.NoCamera)
                ViewUtils.visible(stateObject)
            }
        }
    }

    // 切换话筒图标，关闭时隐藏高亮布局
    fun switchLocalAudioView(userId: String, isAudio: Boolean) {
        // Swaps the mic icon between the recording layer drawable and the muted icon, and hides
        // the highlight strip when audio is off so a muted user never shows as speaking.
        if (currContainersMap.containsKey(userId)) {
            val layout = currContainersMap[userId]
            val view = layout?.findViewById<ImageView>(R.id.prgressbar)
            if (isAudio) {
                view?.setImageResource(R.drawable.torvotra_layer_recording_animation)
            } else {
                view?.setImageResource(R.mipmap.torvotra_forbid_audio_icon)
            }
        }
        val layout = currContainersMap[userId]
        if (layout != null) {
            val highlight: LinearLayout? = layout.findViewById<LinearLayout>(R.id.ll_highlight) //高亮布局
            if (isAudio == false && highlight != null) {
                ViewUtils.gone(highlight)
            }
        }
    }

    /************************* 刷新数据  布局更新  ****************************************/


    /**
     * 音量大小变化 加载话筒图标数据（数据更新）
     */
    fun updateCustVolume(mUserVolumes: TRTCCloudDef.TRTCVolumeInfo) {
        // Sets the mic icon's drawable level from volume, assuming a 0–100 volume against
        // Android's 0–10000 level range. For example, volume 50 gives ss 0.5 and level 5000; any
        // volume under 8 gives a level under 800, which is forced to 0 so low noise shows as
        // silence.
        if (currContainersMap.containsKey(mUserVolumes.userId)) {
            val containerView = currContainersMap[mUserVolumes.userId]
            val mPrgressBarIcon = containerView?.findViewById<ImageView>(R.id.prgressbar)
            val ss: Float = 1.0f * mUserVolumes.volume / 100 // 计算音量百分比
            val level = (10000 * ss.toFloat()).toInt()
            if (mPrgressBarIcon != null) {
                val drawable = mPrgressBarIcon.drawable
                if (drawable != null) {
                    drawable.level = if (level < 800) 0 else level // 系数调整
                }
            }
        }
    }

    /**
     * 加载静音， 摄像头，开启图片并说明案件、加载麦克风情况
     */
    fun updateCustVideo(user: UserInfo) {
        // Refreshes an existing tile only. The info is cached first so later relayouts in
        // upDateZoomIn use the newest size and position.
        if (currContainersMap.containsKey(user.userId)) {
            listData[user.userId] = user
            val rootView = currContainersMap[user.userId]
            val stateObject: LinearLayout? = rootView?.findViewById(R.id.ll_statue)
            val stateTextObject: TextView? = stateObject?.findViewById(R.id.tv_statue)
            val videoObject: FrameLayout? = rootView?.findViewById(R.id.fl_video)
            val iconObject: ImageView? = stateObject?.findViewById(R.id.iv_state)
            val prgressbarObject: ImageView? = rootView?.findViewById(R.id.prgressbar)
            if (user.isOnline) {
                // 是否与服务器成功连接  成功 亮麦
                toggleVideoView(user.userId, user.isAuthCamera, mVideoMap[user.userId])
                toggleAudio(user.userId, user.isAuthMic) // 开启TRTC语音视频
                if (user.isAuthCamera) { // 是否打开摄像头
                    videoObject?.let { ViewUtils.visible(it) }
                    stateObject?.let { ViewUtils.gone(it) }
                } else {
                    videoObject?.let { ViewUtils.gone(it) }
                    stateObject?.let { ViewUtils.visible(it) }
                    updateState(iconObject, stateTextObject, user.role, VideoCustomZoomLayout.VideoState.NoCamera)
                }
                // Moves and resizes the tile when the user carries a zoom response; see
                // updateViewLayout.
                updateViewLayout(user)
            } else {
                // An offline user's render is always switched off, whatever their auth flags say.
                toggleVideoView(user.userId, false, mVideoMap[user.userId])

                videoObject?.let { ViewUtils.gone(it) }
                stateObject?.let { ViewUtils.visible(it) } // 显示离线状态
                updateState(iconObject, stateTextObject, user.role, VideoCustomZoomLayout.VideoState.Leave)
            }
        }
    }

    // 添加缓存
    fun addZoomVideo(user: UserInfo) {
        // Caches the info before branching, so both the refresh path and the new-tile path see it.
        listData[user.userId] = user
        if (currContainersMap.containsKey(user.userId)) {
            updateCustVideo(user)
        } else {
            // The host area may have been hidden when count fell to 0, so it is shown again before
            // a tile is added.
            ViewUtils.visible(mCustVideoZoomArea)
            var containerView = currContainersMap[user.userId]
            if (containerView == null) {
                // The lookup just above always misses on this branch, so a fresh tile layout is
                // inflated for every new user.
                containerView = View.inflate(mContext, R.layout.torvotra_item_video_zoom, null) as RelativeLayout
            }
            currContainersMap[user.userId] = containerView
            zoomStudentVideo(user, containerView)
        }
    }

    /**
     * Removes a user's tile. The render view is detached from the tile and its scale reset to 1 so
     * it can be reused by a later tile at normal size.
     */
    fun zoomCustOutVideo(user: UserInfo) {
        if (currContainersMap.containsKey(user.userId)) {
            if (mVideoMap.containsKey(user.userId)) {
                val containerView = currContainersMap[user.userId]
                val videoLayout = containerView?.findViewById<FrameLayout>(R.id.fl_video)
                mVideoMap[user.userId]?.scaleX = 1.0f
                mVideoMap[user.userId]?.scaleY = 1.0f
                videoLayout?.removeAllViews()
            }
            mCustVideoZoomArea.removeView(currContainersMap[user.userId])
            currContainersMap.remove(user.userId)
            count--
        }
        // Runs even when the user had no tile, so the area is hidden whenever count is already 0.
        if (count == 0) {
            ViewUtils.gone(mCustVideoZoomArea)
        }
    }

    /**
     * Re-applies every cached size and position against the current board size. Only users with
     * both a render view and cached info are updated.
     */
    fun upDateZoomIn() {
        val userIds = currContainersMap.keys
        for (key in userIds) {
            val rootView = currContainersMap[key]
            if (mVideoMap.containsKey(key) && listData.containsKey(key)) {
                val user = listData[key]!!
                // Width and height are percentages of the board's real width and height; left and
                // top are scaled the same way, so a 25.0 width on a 1280 px board gives 320 px.
                val swidth = getPrecisionData(mCustVideoZoomAreaMgr.boardRealWidth, user.width)
                val sheight = getPrecisionData(mCustVideoZoomAreaMgr.boardRealHeight, user.height)
                val left = getPrecisionData(mCustVideoZoomAreaMgr.boardRealWidth, user.left)
                val top = getPrecisionData(mCustVideoZoomAreaMgr.boardRealHeight, user.top)
                val layout = currContainersMap[user.userId]
                layout?.layoutParams?.width = swidth
                layout?.layoutParams?.height = sheight
                val videoObject = layout?.findViewById<FrameLayout>(R.id.fl_video)
                val linear: ViewGroup.LayoutParams? = videoObject?.layoutParams
                linear?.width = swidth
                linear?.height = sheight
                videoObject?.layoutParams = linear
                val videoRenderView = mVideoMap[user.userId]!!
                // Scale factor is target over current size, e.g. a 320 px wide view aimed at 640
                // px scales by 2.0. The move runs only after the scale animation ends. As in
                // updateViewLayout, the scale is then reset and the size set as layout params.
                val scaleX = if (videoRenderView.width > 0) swidth * 1.0f / videoRenderView.width else 1f
                val scaleY = if (videoRenderView.height > 0) sheight * 1.0f / videoRenderView.height else 1f
                videoRenderView.scaleAnimate(scaleX, scaleY) {
                    videoRenderView.scaleY = 1.0f
                    videoRenderView.scaleX = 1.0f
                    val videoParams: ViewGroup.LayoutParams? = videoRenderView.layoutParams
                    videoParams?.width = swidth
                    videoParams?.height = sheight
                    videoRenderView.layoutParams = videoParams
                    val moveX = left - (layout?.left ?: 0)
                    val moveY = top - (layout?.top ?: 0)
                    layout?.moveAnimation(moveX.toFloat(), moveY.toFloat())
                }
            }
        }
    }

    // 按用户的缩放比例更新缩略图尺寸与位置
    fun updateViewLayout(user: UserInfo) {
        // Applies only when the user carries a zoom response and has a tile. A render view must
        // already be registered in mVideoMap for that user.
        if (user.responseZoom && currContainersMap.containsKey(user.userId)) {
            val swidth = getPrecisionData(mCustVideoZoomAreaMgr.boardRealWidth, user.width)
            val sheight = getPrecisionData(mCustVideoZoomAreaMgr.boardRealHeight, user.height)
            FrameLayout.LayoutParams(swidth, sheight)
            val left = getPrecisionData(mCustVideoZoomAreaMgr.boardRealWidth, user.left)
            val top = getPrecisionData(mCustVideoZoomAreaMgr.boardRealHeight, user.top)
            val layout = currContainersMap[user.userId]
            layout?.layoutParams?.width = swidth
            layout?.layoutParams?.height = sheight
            // Raises this tile above its siblings so the zoomed video is not covered by other
            // tiles.
            layout?.bringToFront()
            val videoObject = layout?.findViewById<FrameLayout>(R.id.fl_video)
            val params: ViewGroup.LayoutParams? = videoObject?.layoutParams
            params?.width = swidth
            params?.height = sheight
            videoObject?.layoutParams = params
            val videoRenderView = mVideoMap[user.userId]!!
            videoRenderView.scaleAnimate(swidth * 1.0f / videoRenderView.width, sheight * 1.0f / videoRenderView.height) {
                // 缩放结束后还原缩放，改用布局尺寸
                videoRenderView.scaleY = 1.0f
                videoRenderView.scaleX = 1.0f
                val videoParams: ViewGroup.LayoutParams? = videoRenderView.layoutParams
                videoParams?.width = swidth
                videoParams?.height = sheight
                videoRenderView.layoutParams = videoParams
                // The offset is the target position minus the tile's current position, e.g. a
                // target left of 200 from a current left of 50 gives moveX 150.
                val moveX = left - (layout?.left ?: 0)
                val moveY = top - (layout?.top ?: 0)
                layout?.moveAnimation(moveX.toFloat(), moveY.toFloat())
            }
        }
    }

    //学生缩略图
    @SuppressLint("CheckResult")
    private fun zoomStudentVideo(c: UserInfo, layout: RelativeLayout) {
        // Builds one tile: it gets or creates the render view, sizes and places the container,
        // attaches it to the host area, fills labels, wires the click, applies online state, then
        // counts it.
        val holder = VideoItemHolder(layout) //ViewHolder管理类
        val txView: TXCloudVideoView? = getTxCloudVideoView(c)
        // getParam calls the size callback before returning, so the render view is added to the
        // video frame with the same width and height as the tile.
        layout.layoutParams = getParam(c) { swidth: Int, sheight: Int ->
            holder.videoFrame.addView(txView, FrameLayout.LayoutParams(swidth, sheight))
        }
        mCustVideoZoomArea.addView(layout) //添加缩略图
        //加载数据
        layout.tag = c.userId
        updateCupNum(holder, c)
        //显示学生名字
        setNickname(holder.nameView, holder.flagText, c)
        ViewUtils.setOnClick(holder.videoLayout) {
            videoClick?.invoke(c.userId)
        }

        // Online tiles restore the saved speaking highlight; offline tiles hide the cup and
        // highlight views.
        disposeOnLineOrOffLine(c, holder, txView) { isOnLine ->
            if (isOnLine) run {
                if (mHighlightingMap.containsKey(c.userId)) {
                    showHighlighting(mHighlightingMap[c.userId]!!, c.userId)
                }
            }
            else {
                // 离线
                ViewUtils.gone(holder.cupIcon)
                ViewUtils.gone(holder.cupNum)
                ViewUtils.gone(holder.highlightLayout)
            }
        }
        count++
    }

    /**
     * Applies the online or offline view state to a new tile and reports which branch ran. Online
     * users get render and audio toggles from their auth flags; offline users only get the Leave
     * state.
     */
    private fun disposeOnLineOrOffLine(c: UserInfo, holder: VideoItemHolder, txView: TXCloudVideoView?, callBack: (Boolean) -> Unit) {
        // 是否在线
        if (c.isOnline){
            toggleVideoView(c.userId, c.isAuthCamera, txView)
            toggleAudio(c.userId, c.isAuthMic)
            if (c.isAuthCamera) { // 处于开启摄像头
                ViewUtils.visible(holder.videoFrame)
                ViewUtils.gone(holder.statusLayout)
            } else {
                holder.videoFrame.visibility = View.GONE
                updateState(holder.statusIcon, holder.statusText, c.role, VideoCustomZoomLayout.VideoState.NoCamera)
                ViewUtils.visible(holder.statusLayout)
            }
            callBack.invoke(true)
        } else {
            // The callback runs before the offline views are set, and nothing it hides is touched
            // by the lines after it.
            callBack.invoke(false)
            ViewUtils.gone(holder.videoFrame)
            ViewUtils.visible(holder.statusLayout)
            updateState(holder.statusIcon, holder.statusText, c.role, VideoCustomZoomLayout.VideoState.Leave)
        }
    }

    //根据视频大小转换占用画布比例
    private fun getParam(c: UserInfo, onSize: (swidth: Int, sheight: Int) -> Unit): FrameLayout.LayoutParams {
        // Returns board-scaled layout params. Left and top become margins clamped at 0, so a
        // negative percentage pins the tile to the edge, while width and height are not clamped.
        val swidth = getPrecisionData(mCustVideoZoomAreaMgr.boardRealWidth, c.width)
        val sheight = getPrecisionData(mCustVideoZoomAreaMgr.boardRealHeight, c.height)
        onSize.invoke(swidth, sheight)
        val params = FrameLayout.LayoutParams(swidth, sheight)
        val left = getPrecisionData(mCustVideoZoomAreaMgr.boardRealWidth, c.left)
        val top = getPrecisionData(mCustVideoZoomAreaMgr.boardRealHeight, c.top)
        params.leftMargin = if (left < 0) 0 else left
        params.topMargin = if (top < 0) 0 else top
        return params
    }

    // 准备数据 设置视图数据
    @SuppressLint("SetTextI18n")
    private fun setNickname(tvName: TextView, tvTeacherFlag: TextView, c: UserInfo) {
        // The nickname is set for every role; only a teacher with an empty nickname falls back to
        // the presenter's teacher nickname.
        ViewUtils.visible(tvName)
        tvName.text = c.nickname
        when (c.role) {
            UserInfo.Role.Teacher -> {
                //设置讲师的标签样式.
                tvTeacherFlag.text = tvTeacherFlag.viewString(R.string.torvotra_label_lecturer)
                val nickname = c.nickname
                tvName.text = if (nickname.isEmpty()) presenter.teacherNickname else nickname
                ViewUtils.visible(tvTeacherFlag)
            }
            UserInfo.Role.Assistant -> {
                //设置助教的标签样式.
                tvTeacherFlag.text = tvTeacherFlag.viewString(R.string.torvotra_label_assistant)
                ViewUtils.visible(tvTeacherFlag)
            }
            UserInfo.Role.Student -> {
                val userId = c.userId
                // A student whose id matches the local user, by either id form, gets the
                // local-user label; other students have no flag.
                if (LivePresenter.getInstance().matchesUserId(userId) || LivePresenter.getInstance().matchesUserRealUserId(userId)) {
                    tvTeacherFlag.text = tvTeacherFlag.viewString(R.string.torvotra_label_local_user)
                    ViewUtils.visible(tvTeacherFlag)
                } else {
                    ViewUtils.gone(tvTeacherFlag)
                }
            }
        }
    }

    //获取TXCloudVideoView
    private fun getTxCloudVideoView(c: UserInfo): TXCloudVideoView? {
        // Reuses the user's registered render view, or creates one with the user id and a gray
        // background and registers it so later tiles and toggles find it.
        val txView: TXCloudVideoView?
        if (mVideoMap.containsKey(c.userId)) {
            txView = mVideoMap[c.userId]
        } else {
            txView = TXCloudVideoView(mContext)
            txView.setUserId(c.userId)
            txView.setBackgroundColor(txView.viewColor(R.color.torvotra_gray33))
            mVideoMap[c.userId] = txView
        }

        return txView
    }

    //账号 是否禁麦 进行麦克风设备的开启
    fun toggleAudio(userId: String, enable: Boolean) {
        // The local user is toggled through the speaker callback and everyone else per user. The
        // mic icon is updated in both cases.
        val isLocal = userId == this.presenter.userId
        if (isLocal) { // 本地
            mTrtcInterFace.onSpeakerToggled(enable)
        } else {
            mTrtcInterFace.onUserAudioToggled(userId, enable)
        }
        updateVoiceIcon(userId, enable)
    }

    /**
     * Matches switchLocalAudioView: it sets the icon by state and hides the highlight strip when
     * the mic is off.
     */
    private fun updateVoiceIcon(userId: String, isSwitch: Boolean) {
        if (currContainersMap.containsKey(userId)) {
            val layout = currContainersMap[userId]
            val view = layout?.findViewById<ImageView>(R.id.prgressbar)
            if (isSwitch) {
                view?.setImageResource(R.drawable.torvotra_layer_recording_animation)
            } else {
                view?.setImageResource(R.mipmap.torvotra_forbid_audio_icon)
            }
        }
        val layout = currContainersMap[userId]
        if(layout != null){
            val highlight: LinearLayout? = layout.findViewById<LinearLayout>(R.id.ll_highlight) //高亮布局
            if (isSwitch == false && highlight != null){
                ViewUtils.gone(highlight)
            }
        }
    }

    /**
     * Detaches render views from every tile before dropping the tiles, so the views kept in
     * mVideoMap can be attached again. listData and mVideoMap are left as they are.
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
     * Resolves the presenter singleton on each access instead of caching it.
     */
    private val presenter: RoomInfo
        get() = LivePresenter.getInstance()

    /**
     * @param boardWH 当前需要处理的对象,用作参考宽
     * @param Xy  缩放的比例
     * @return 折算后的数字
     */
    fun getPrecisionData(boardWH: Int, Xy: Double): Int =
            BigDecimal(boardWH)
                    .multiply(BigDecimal(BigDecimal(Xy).divide(BigDecimal(100)).toDouble()))
                    .setScale(0, RoundingMode.HALF_UP).toInt()


    /**
     * start观测manager和view，并初始化
     * @param lifecycleOwner 用到的上下文
     * @param mCustVideoZoomArea  显示缩略视图
     */
    fun observe(lifecycleOwner: LifecycleOwner, mCustVideoZoomArea: FrameLayout, mCustVideoZoomAreaMgr: CustVideoZoomAreaMgr) {
        // Must run before any tile method, because it sets the lateinit context, host area and
        // size manager. The manager also gets a back reference to this controller.
        lifecycleOwner.lifecycle.addObserver(this)
        // The lifecycle owner must itself be a Context (such as an Activity), otherwise the cast
        // throws ClassCastException.
        this.mContext = lifecycleOwner as Context
        this.mCustVideoZoomArea = mCustVideoZoomArea
        this.mCustVideoZoomAreaMgr = mCustVideoZoomAreaMgr
        this.mCustVideoZoomAreaMgr.setCustVideoZoomAreaController(this)
    }

    fun setData(mTrtc: RoomMediaListener) {
        this.mTrtcInterFace = mTrtc
    }

    /**
     * 是否存在本地列表
     */
    fun isExistUser(userId: String): Boolean {
        // True only when the user currently has a tile, regardless of cached info or render views.
        return currContainersMap.containsKey(userId)
    }

    /**
     * Returns the user's tile container, or null when there is none.
     */
    fun getCustCupView(userId: String): View? {
        return if (currContainersMap.containsKey(userId)) {
            return currContainersMap[userId]
        } else {
            null
        }
    }

    fun setCustCupNum(userId: String, num: Int) {
        // Teacher ids never show cups, and users without a tile are ignored.
        val isTeacher = LivePresenter.getInstance().matchesTeacherId(userId) || LivePresenter.getInstance().matchesTeacherRealUserId(userId)
        if (isTeacher) return
        if (!currContainersMap.containsKey(userId)) {
            return
        }
        // A negative count leaves the existing cup views unchanged; otherwise the cup icon is
        // shown and the number written.
        if (num >= 0) {
            val layout = currContainersMap[userId]
            if (layout?.findViewById<ImageView>(R.id.iv_cup) != null) {
                ViewUtils.visible(layout.findViewById(R.id.iv_cup))
            }
            currContainersMap[userId]?.findViewById<TextView>(R.id.tv_cupNum)?.text = num.toString()
        }
    }
}
