/*
 * Drives the per-user video tiles of a live room. Each public call takes a user id and either
 * updates that user's tile in mVideoContainersMap or, when mIsZoomMap marks the user true,
 * forwards the change to mZoomLayoutInterface (zoomType Adaptive) or mZoomCustInterface.
 * Rendering, audio, speaker and screen-share actions go out through the RoomMediaListener passed
 * to setData. setVideData and setData fill lateinit fields, and observe supplies the Context used
 * for dp sizing, so all three must run before the other methods. mListPosition holds seat order: a
 * teacher's entry goes to the front, an assistant's goes after the teacher and assistant entries,
 * and everyone else is appended.
 */
package com.valvoza.teacher.ui.torvotra.video

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.View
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
import app.ext2.getString2
import app.ext2.ViewUtils
import app.bigclass.room2.RoomInfo
import app.torvotra.live.board.RoomEventCallback
import app.torvotra.live.board.RoomMediaListener
import app.torvotra.live.board.RoomViewCallback
import app.torvotra.live.board.TextBlockState
import app.torvotra.live.board.VideoItemHolder
import com.tencent.rtmp.ui.TXCloudVideoView
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import com.valvoza.student.ui.bigclass.video.VideoCustLayoutNew.VideoState
import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.anko.dip

class TopVideoCustController : DefaultLifecycleObserver, VideoPanelListener {

    /**
     * Tile root per user id. setVideData replaces this with the caller's own map instance, so
     * changes made on either side are seen by both.
     */
    var mVideoContainersMap = HashMap<String, RelativeLayout>()
    var mVideoMap = HashMap<String, TXCloudVideoView>()
    /**
     * Cup count per user id. getCupNum reads 0 for a missing user, and setCupNum never writes
     * teacher ids.
     */
    var mCupMap = ConcurrentHashMap<String, Int>()
    /**
     * Only an explicit true routes a user to the zoom callbacks. A missing key or false means the
     * normal tile in mVideoContainersMap is used.
     */
    var mIsZoomMap = ConcurrentHashMap<String, Boolean>()
    private lateinit var mTrtcInterFace: RoomMediaListener
    lateinit var mZoomLayoutInterface: RoomViewCallback
    lateinit var mZoomCustInterface: RoomEventCallback

    /**
     * Users by id, written by addUserInfoElement and cleared by delUserInfoPostion. The zoom
     * branches read zoomType from it, and the bulk methods iterate its keys.
     */
    lateinit var mUserInfolist: ConcurrentHashMap<String, UserInfo>
    /**
     * Ordered seat entries whose content is a user id and whose isEnabled flag marks the user as
     * on stage. Position lookups count only enabled entries.
     */
    lateinit var mListPosition: ArrayList<TextBlockState>
    /**
     * Last highlight state per user, recorded by showHighlighting before the views are updated.
     */
    lateinit var mHighlightingMap: ConcurrentHashMap<String, Boolean>
    private lateinit var mContext: Context

    /**
     * The cast throws ClassCastException unless the owner is itself a Context, for example an
     * Activity. setVideoStyle needs mContext, so this must be called first.
     */
    fun observe(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
        mContext = lifecycleOwner as Context
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * If mIsZoomMap is omitted, a new empty map is used, so no user is treated as zoomed until it
     * is filled.
     */
    fun setVideData(
        mVideoContainersMap: HashMap<String, RelativeLayout>,
        mVideoMap: HashMap<String, TXCloudVideoView>,
        mCupMap: ConcurrentHashMap<String, Int>,
        mIsZoomMap: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap(),
        mUserInfolist: ConcurrentHashMap<String, UserInfo>,
        mZoomLayoutInterface: RoomViewCallback,
        mZoomCustInterface: RoomEventCallback,
        listPosition: ArrayList<TextBlockState>,
        mHighlightingMap: ConcurrentHashMap<String, Boolean>,
    ) {
        this.mVideoContainersMap = mVideoContainersMap
        this.mVideoMap = mVideoMap
        this.mCupMap = mCupMap
        this.mIsZoomMap = mIsZoomMap
        this.mUserInfolist = mUserInfolist
        this.mZoomLayoutInterface = mZoomLayoutInterface
        this.mZoomCustInterface = mZoomCustInterface
        mListPosition = listPosition
        this.mHighlightingMap = mHighlightingMap
    }

    /**
     * Must be called before any path that renders video, toggles audio or calls switchRole, or the
     * lateinit access throws.
     */
    fun setData(mTrtcInterFace: RoomMediaListener) {
        this.mTrtcInterFace = mTrtcInterFace
    }

    /**
     * 开启视频时需要打开的UI
     */
    private fun switchTopVideo(isOpen: Boolean, userId: String) {
        // A user with no tile is ignored completely, including the render call below.
        val containerView: RelativeLayout? = mVideoContainersMap[userId]
        if (containerView != null) {
            // Rendering goes through toggleVideoView with isflowSwitch left false, before the
            // tile's views are switched.
            mVideoMap[userId]?.let {
                toggleVideoView(userId, isOpen, it)
            }
            val flVideo: FrameLayout = containerView.findViewById(R.id.fl_video)
            val layoutLeave: LinearLayout = containerView.findViewById(R.id.ll_statue)
            val tvLeave: TextView = containerView.findViewById(R.id.tv_statue)
            val ivLeave: ImageView = containerView.findViewById(R.id.iv_state)
            if (isOpen) {
                ViewUtils.show(flVideo)
                ViewUtils.hide(layoutLeave)
            } else {
                ViewUtils.hide(flVideo)
                // The role argument is irrelevant here because updateState ignores the role for
                // NoCamera.
                updateState(ivLeave, tvLeave, UserInfo.Role.Student, VideoState.NoCamera)
                ViewUtils.show(layoutLeave)
            }
        }

    }

    /**
     * 关闭语音时需要开启的UI
     */
    private fun hideMicProgress(userId: String, isOpen: Boolean) {
        if (mVideoContainersMap.containsKey(userId)) {
            val containerView: RelativeLayout? = mVideoContainersMap[userId]
            containerView?.let {
                // The progress image is made visible in both states. Only its drawable changes,
                // between the recording animation and the forbid-audio icon.
                val processView: ImageView? =
                    containerView.findViewById(R.id.prgressbar)
                if (null != processView) {
                    processView.visibility = View.VISIBLE
                    if (isOpen) {
                        processView.setImageResource(R.drawable.torvotra_layer_recording_animation)
                    } else {
                        processView.setImageResource(R.mipmap.torvotra_forbid_audio_icon)
                    }
                }

            }
        }
        // The highlight bar is hidden only when audio closes. Opening audio leaves it as it was,
        // and showHighlighting controls it.
        val containerView: RelativeLayout? = mVideoContainersMap[userId]
        if (containerView != null) {
            val layoutHighlighting: LinearLayout? =
                containerView.findViewById(R.id.ll_highlight)
            if (!isOpen) {
                layoutHighlighting?.let { ViewUtils.hide(it) }
            }
        }

    }

    /**
     * 设置画笔图标可见
     */
    private fun isShowPan(isVisable: Boolean, userId: String) {
        val containerView: RelativeLayout? = mVideoContainersMap[userId]
        if (containerView != null) {
            val ivBoard: ImageView = containerView.findViewById(R.id.iv_pan)
            if (isVisable) {
                ViewUtils.show(ivBoard)
            } else {
                ViewUtils.hide(ivBoard)
            }
        }

    }

    /**
     * 闪烁动画
     */
    private fun setFlickerAnimation(userId: String) {

        val containerView: RelativeLayout? = mVideoContainersMap[userId]
        if (containerView != null) {
            // The hands-up icon is shown at once. HandsUpAnimationListener shows it again when the
            // animation starts and hides it 3000 ms after the end.
            val leaveView: ImageView = containerView.findViewById(R.id.iv_hands_up)
            ViewUtils.show(leaveView)
            val animation: Animation = AlphaAnimation(1.0f, 0.0f)
            animation.duration = 500
            animation.interpolator = LinearInterpolator()
            // With REVERSE and 3 repeats the alpha runs four 500 ms passes, 1→0, 0→1, 1→0, 0→1.
            // That is 2000 ms of blinking, ending fully opaque.
            animation.repeatCount = 3 //执行次数
            animation.repeatMode = Animation.REVERSE //重复方式
            // The animation is assigned through the view's animation property; startAnimation is
            // not called.
            animation.setAnimationListener(HandsUpAnimationListener(leaveView))
            leaveView.animation = animation
        }

    }

    /**
     * 观众刷新显示界面
     */
    fun updateState(
        iv: ImageView?,
        tv: TextView?,
        type: UserInfo.Role?,
        state: VideoState,
    ) {
        // Only Leave depends on the role. NoCamera and Zoom use the same icon and text for
        // everyone, and other states leave the views untouched.
        when (state) {
            VideoState.Leave -> {
                iv?.setImageResource(R.mipmap.torvotra_leave_icon)
                when (type) {
                    UserInfo.Role.Student -> {
                        tv?.text = getString2(R.string.torvotra_student_leave)
                    }
                    UserInfo.Role.Teacher -> {
                        // For a teacher who left, the room's live flag picks the text: not live
                        // gives torvotra_teacher_not_to_enter, live gives torvotra_teacher_leave.
                        if (!mVideoBean.isStateLive()) {
                            tv?.text = getString2(R.string.torvotra_teacher_not_to_enter)
                        } else {
                            tv?.text = getString2(R.string.torvotra_teacher_leave)
                        }
                    }
                    UserInfo.Role.Assistant -> {
                        tv?.text = getString2(R.string.torvotra_assistant_leave)
                    }
                    else -> {
                    }
                }

            }
            VideoState.NoCamera -> {
                iv?.setImageResource(R.mipmap.torvotra_video_camera_icon)
                tv?.text = getString2(R.string.torvotra_video_close)
            }
            VideoState.Zoom -> {
                iv?.setImageResource(R.mipmap.torvotra_open_camera_zoom)
                tv?.text = getString2(R.string.torvotra_video_zoom)
            }
            else -> {
            }
        }
    }

    /**
     * Read from LivePresenter.roomInfo on every access, so the current room info is always used.
     */
    private val mVideoBean: RoomInfo
        get() = LivePresenter.roomInfo

    fun showVideoUI(userId: String) {
        val layout: RelativeLayout? = mVideoContainersMap[userId]
        layout?.let {
            // VideoItemHolder wraps the tile only to reach its video frame and status layout.
            val viewHolder = VideoItemHolder(layout)
            ViewUtils.show(viewHolder.videoFrame)
            ViewUtils.hide(viewHolder.statusLayout)
        }
    }

    /**
     * 刷新视屏样式
     */
    fun resetViewStyleInfo(view: View, isBigStyle: Boolean) {
        // Each lookup is assigned to a non-null type, so a view missing any of these ids throws
        // instead of being skipped.
        val ivStatue: ImageView = view.findViewById(R.id.iv_state)
        val ivCupView: ImageView = view.findViewById(R.id.iv_cup)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvCupNum: TextView = view.findViewById(R.id.tv_cupNum)
        val tvTeacherFlag: TextView = view.findViewById(R.id.tv_flag)
        val tvStatue: TextView = view.findViewById(R.id.tv_statue)
        val ivHandsUp: ImageView = view.findViewById(R.id.iv_hands_up)
        setVideoStyle(tvStatue, tvName, tvCupNum, tvTeacherFlag, ivStatue, ivCupView, ivHandsUp, isBigStyle)
    }

    /**
     * 用于设置视屏窗大小是对应的样式
     *
     * @param isBig true：表示是大窗口  false:表示是小窗口
     */
    fun setVideoStyle(
        tvStatue: TextView,
        tvName: TextView,
        tvCupNum: TextView,
        tvTeacherFlag: TextView,
        ivStatue: ImageView,
        IvCupView: ImageView,
        IvHandsUp: ImageView,
        isBig: Boolean,
    ) {
        // Text sizes in sp, big versus small. Status 12/8, name 8/6, cup count 10/6, teacher flag
        // 8/6.
        tvStatue.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            (if (isBig) 12 else 8).toFloat()
        )
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, (if (isBig) 8 else 6).toFloat())
        tvCupNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, (if (isBig) 10 else 6).toFloat())
        tvTeacherFlag.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            (if (isBig) 8 else 6).toFloat()
        )
        // Icon sizes in dp, converted to pixels with mContext. Status icon 30/16, cup 14/8,
        // hands-up 32/16. The existing layout params objects are changed in place.
        val leaveLayoutParams = ivStatue.layoutParams
        leaveLayoutParams.width =
            if (isBig) mContext.dip(30) else mContext.dip(16)
        leaveLayoutParams.height =
            if (isBig) mContext.dip(30) else mContext.dip(16)
        val cupView = IvCupView.layoutParams
        cupView.width = if (isBig) mContext.dip(14) else mContext.dip(8)
        cupView.height = if (isBig) mContext.dip(14) else mContext.dip(8)
        val handsUpView = IvHandsUp.layoutParams
        handsUpView.width = if (isBig) mContext.dip(32) else mContext.dip(16)
        handsUpView.height = if (isBig) mContext.dip(32) else mContext.dip(16)
    }

    fun setTvCupNum(ivCupView: ImageView, tvCupNum: TextView, user: UserInfo) {
        // A negative count shows nothing, and views already shown are not hidden.
        if (user.cupNum >= 0) {
            ViewUtils.show(ivCupView)
            ViewUtils.show(tvCupNum)
            tvCupNum.text = "${user.cupNum}"
        }
    }

    override fun getCupView(userId: String): View? {
        // Zoomed users get their view from the zoom callbacks, while others get their tile
        // container. Both can return null.
        return if (mIsZoomMap[userId] == true) {
            val roomUserData: UserInfo? = mUserInfolist[userId]
            // A zoomed user missing from mUserInfolist fails this check, so the view comes from
            // mZoomCustInterface.
            if (roomUserData?.zoomType == UserInfo.Zoom.Adaptive) {
                mZoomLayoutInterface.getUserView(userId)
            } else {
                mZoomCustInterface.getUserView(userId)
            }

        } else {
            mVideoContainersMap[userId]
        }
    }

    fun updateCamera(userId: String, isShowCamera: Boolean) {
        val pair = mVideoMap[userId]
        if (pair != null) {
            // The zoom flag becomes isflowSwitch for the render call. The two branches differ only
            // in that value.
            if (mIsZoomMap[userId] == true) {
                toggleVideoView(userId, isShowCamera, pair, true)
            } else {
                toggleVideoView(userId, isShowCamera, pair, false)
            }
        }

    }

    override fun getCupNum(userId: String): Int {
        // Defaults to 0 for users with no recorded count.
        return mCupMap[userId] ?: 0
    }

    /**
     * 是否已有该位置
     * @param user 用户信息
     * @return 是否已有该位置
     */
    fun isExistsPosition(user: UserInfo): Boolean {
        // Matches on user id only, whatever the entry's isEnabled state.
        return mListPosition.any { it.content == user.userId }
    }

    /***
     * 拿到用户信息位置
     */
    fun getUserInfoPostion(user: UserInfo): Int {
        /** 只计算上麦位置  **/
        var order = 0
        // Counts enabled entries ahead of the user's first entry. For [teacher on, assistant off,
        // student on, user] the result is 2. If the user has no entry, every enabled entry is
        // counted.
        for (item in mListPosition) {
            if (item.content == user.userId) {
                break
            } else {
                if (item.isEnabled) {
                    order = order.plus(1)
                }
            }

        }
        // Disabled entries before the user are skipped, so the result is the user's index among
        // on-stage users.
        return order

    }

    fun removeUserInfoPostion(userId: String) {
        /**
        从后往前遍历第一个符合条件的
         */
        val index = mListPosition.indexOfLast { it.content == userId }
        // Only the last entry with this id is removed, so earlier duplicates stay in the list.
        if (index != -1) {
            mListPosition.removeAt(index)
        }
    }

    /**
     * 在用户列表中添加用户位置信息
     */
    fun addUserInfoElement(user: UserInfo, isTeacher: Boolean) {
        // An existing entry keeps its place. The user object below is stored either way, replacing
        // an earlier one with the same id.
        if (!isExistsPosition(user)) {
            // A teacher's entry is inserted at index 0 and enabled, ahead of everyone already
            // seated.
            if (isTeacher) {
                mListPosition.add(
                    0,
                    TextBlockState().apply { content = user.userId; isEnabled = true })
            } else {
                /** 判断是不是助教如果是快速把助教位置往后排  **/
                if (user.role == UserInfo.Role.Assistant) {
                    /*** 当前所有的助教位置信息集合 */
                    val dataList = ArrayList<TextBlockState>()
                    // Counts every entry that is a teacher id, starts with "la", or belongs to a
                    // user MemberDataController lists as Assistant, wherever it sits. That count
                    // becomes the insert index. For [teacher, A1, S1], adding A2 gives index 2 and
                    // [teacher, A1, A2, S1].
                    for (item in mListPosition) {
                        val it: TextBlockState = item
                        // Ids matching these checks are counted without asking
                        // MemberDataController.
                        if (LivePresenter.roomInfo.matchesTeacherId(it.content) || LivePresenter.roomInfo.matchesTeacherRealUserId(it.content) || it.content.startsWith("la")) {
                            dataList.add(it)
                        } else {
                            // An entry for a user MemberDataController does not know is not
                            // counted.
                            val member: UserInfo? = MemberDataController.instance.findUserByUserId(it.content)
                            if (member != null) {
                                if (member.role == UserInfo.Role.Assistant) {
                                    dataList.add(it)
                                }
                            }
                        }
                    }
                    /** 获得当前助教的长度作为index  **/
                    mListPosition.add(
                        dataList.size,
                        TextBlockState().apply { content = user.userId; isEnabled = true })
                } else {
                    // Users who are neither teacher nor assistant are appended at the end, already
                    // enabled.
                    mListPosition.add(
                        TextBlockState().apply { content = user.userId; isEnabled = true })
                }

            }

        }
        // The user map is updated even when a position already existed.
        mUserInfolist[user.userId] = user
    }

    /**
     * 更新用户信息位置的是否上麦信息
     * @param flag 是否在台上 true在台上 否在台下
     */
    fun upateUserInfoElement(userId: String, flag: Boolean) {
        // Only the first matching entry changes. With no entry nothing changes, but the log line
        // still runs.
        val item = mListPosition.find { it.content == userId }
        if (item != null) {
            item.isEnabled = flag
        }
        Log.d("stage000", "userId$userId 台上状态$flag")
    }

    fun delUserInfoPostion(user: UserInfo, isZoom: Boolean = false) {
        // When isZoom is true, both the seat entry and the user record are kept.
        if (!isZoom) {
            removeUserInfoPostion(user.userId)
            mUserInfolist.remove(user.userId)
        }
    }

    /**
     * mute掉参会者的语音后，case显示处语音禁麦标识，反之隐藏
     * @param userId 当前选中的用户id
     */
    fun toggleMic(userId: String, enable: Boolean) {
        // The local user's switch goes to onSpeakerToggled, and any other user's to
        // onUserAudioToggled. The tile is updated in both cases.
        if (userId == mVideoBean.userId) {
            mTrtcInterFace.onSpeakerToggled(enable)
        } else {
            mTrtcInterFace.onUserAudioToggled(userId, enable)
        }
        hideMicProgress(userId, enable)
    }

    /**
     * 更新声音
     */
    override fun switchMic(isOpen: Boolean, userId: String) {
        // A zoomed user's change goes only to mZoomLayoutInterface, with the zoom type passed
        // along. Non-zoomed users go through toggleMic, which also calls the media listener.
        if (mIsZoomMap[userId] == true) {
            val roomUserData: UserInfo? = mUserInfolist[userId]
            // A user missing from mUserInfolist is treated as Adaptive here, unlike getCupView and
            // setCupNum, which fall to the custom branch.
            val type = roomUserData?.zoomType ?: UserInfo.Zoom.Adaptive
            mZoomLayoutInterface.onZoomChangedLocal(isOpen, userId, type)
        } else {
            toggleMic(userId, isOpen)
        }

    }

    fun showHighlighting(isShow: Boolean, userId: String) {
        /**  更新显示状态保存到集合中 **/
        mHighlightingMap[userId] = isShow
        /** 更新样式 **/
        if (mIsZoomMap[userId] == true) {
            // Zoomed users notify both callbacks regardless of zoomType.
            mZoomLayoutInterface.onRoleChanged(isShow, userId)
            mZoomCustInterface.onLocalVideoChanged(isShow, userId)
        } else {
            // Users with no tile only have their state recorded in mHighlightingMap.
            if (mVideoContainersMap[userId] != null) {
                val containerView: RelativeLayout? = mVideoContainersMap[userId]
                if (containerView != null) {
                    val layoutHighlighting: LinearLayout? =
                        containerView.findViewById(R.id.ll_highlight)
                    if (isShow) {
                        if (layoutHighlighting != null) {
                            ViewUtils.show(layoutHighlighting)
                        }
                    } else {
                        layoutHighlighting?.let { ViewUtils.hide(it) }
                    }
                }
            }
        }
    }

    override fun setCupNum(userId: String, num: Int) {
        // Teacher ids are rejected before anything is stored, so their count stays absent and
        // getCupNum gives 0.
        if (LivePresenter.roomInfo.matchesTeacherId(userId) || LivePresenter.roomInfo.matchesTeacherRealUserId(userId)) {
            return
        }
        // The count is stored before the UI branch, even when no tile or zoom view exists.
        mCupMap[userId] = num
        if (mIsZoomMap[userId] == true) {
            val roomUserData: UserInfo? = mUserInfolist[userId]
            // The count goes to onUserNetworkChanged for Adaptive users and to onUserVolumeChanged
            // for all others, including users missing from mUserInfolist.
            if (roomUserData?.zoomType == UserInfo.Zoom.Adaptive) {
                mZoomLayoutInterface.onUserNetworkChanged(userId, num)
            } else {
                mZoomCustInterface.onUserVolumeChanged(userId, num)
            }
        } else {
            mVideoContainersMap[userId]?.let {
                val ivCupView: ImageView? = it.findViewById(R.id.iv_cup)
                // A negative count is stored but shown nowhere, and cup views already visible stay
                // visible.
                if (num >= 0) {
                    ivCupView?.let { it1 -> ViewUtils.show(it1) }
                    it.findViewById<TextView>(R.id.tv_cupNum)?.let { it1 ->
                        ViewUtils.show(it1)
                        it1.text = "$num"
                    }
                }
            }
        }


    }

    /**
     * 切换本地摄像头
     * @param isShow 是否住打开摄像头
     */
    fun switchLocalCameraView(isShow: Boolean) {
        // Always acts on the local user from the room info.
        val userId = mVideoBean.userId
        if (mIsZoomMap[userId] == true) {
            val roomUserData: UserInfo? = mUserInfolist[userId]
            // Adaptive zoom goes to onUserCameraChanged, other zoom types go to
            // onUserAudioChanged, and a non-zoomed user's tile is switched by hideCamera.
            if (roomUserData?.zoomType == UserInfo.Zoom.Adaptive) {
                mZoomLayoutInterface.onUserCameraChanged(userId, isShow)
            } else {
                mZoomCustInterface.onUserAudioChanged(userId, isShow)
            }
        } else {
            hideCamera(userId, isShow)
        }
    }

    fun openVideo() {
        val userId = mVideoBean.userId
        // Nothing happens, including the camera UI update, if the local user has no video view.
        mVideoMap[userId]?.let {
            toggleVideoView(userId, true, it, mIsZoomMap[userId] == true)
            switchLocalCameraView(true)
        }
    }

    private fun hideCamera(userId: String, isOpen: Boolean) {
        // Unlike switchTopVideo, views are looked up with nullable types, so a tile missing some
        // views is updated partially instead of throwing.
        if (mVideoContainersMap.containsKey(userId)) {
            val containerView: RelativeLayout? = mVideoContainersMap[userId]
            val layoutLeave: LinearLayout? = containerView?.findViewById(R.id.ll_statue)
            val ivLeave: ImageView? = layoutLeave?.findViewById(R.id.iv_state)
            val tvLeave: TextView? = layoutLeave?.findViewById(R.id.tv_statue)
            val flVideo: FrameLayout? = containerView?.findViewById(R.id.fl_video)
            if (isOpen) {
                flVideo?.let { ViewUtils.show(it) }
                layoutLeave?.let { ViewUtils.hide(it) }
            } else {
                flVideo?.let { ViewUtils.hide(it) }
                layoutLeave?.let { ViewUtils.show(it) }
                // Closing the camera shows the NoCamera icon and text in the status layout.
                updateState(ivLeave, tvLeave, UserInfo.Role.Student, VideoState.NoCamera)
            }
        }
    }

    /**
     * 切换本地麦克风
     * @param isShow 是否住打开麦克风
     */
    fun switchLocalVideoView(isShow: Boolean) {
        val userId = mVideoBean.userId
        // Adaptive zoom goes to onUserMicChanged and other zoom types to onUserVideoChanged.
        // Otherwise the tile's mic indicator is updated through hideMicProgress.
        if (mIsZoomMap[userId] == true) {
            val roomUserData: UserInfo? = mUserInfolist[userId]
            if (roomUserData?.zoomType == UserInfo.Zoom.Adaptive) {
                mZoomLayoutInterface.onUserMicChanged(userId, isShow)
            } else {
                mZoomCustInterface.onUserVideoChanged(userId, isShow)
            }
        } else {
            hideMicProgress(userId, isShow)
        }
    }

    /**
     * 更新视频摄像头状态
     */
    override fun switchVideo(isOpen: Boolean, userId: String) {
        // Same routing as switchMic: zoomed users go only to mZoomLayoutInterface.onZoomChanged,
        // and others have their tile switched and their video rendered.
        if (mIsZoomMap[userId] == true) {
            val roomUserData: UserInfo? = mUserInfolist[userId]

            // Defaults to Adaptive when the user is unknown.
            val type = roomUserData?.zoomType ?: UserInfo.Zoom.Adaptive
            mZoomLayoutInterface.onZoomChanged(isOpen, userId, type)
        } else {
            switchTopVideo(isOpen, userId)
        }

    }

    /**
     * 刷新观众视屏界面
     */
    fun toggleVideoView(
        userId: String,
        enable: Boolean,
        txCloudVideoView: TXCloudVideoView?,
        isflowSwitch: Boolean = false,
    ) {
        // Every video render request in this class passes through here to the media listener.
        mTrtcInterFace.onUserVideoRendered(userId, enable, txCloudVideoView, isflowSwitch)
    }

    override fun setHandsUp(userId: String) {
        // Adaptive zoom goes to onStreamStopped and other zoom types to onRoomMessage. Non-zoomed
        // users get the blinking hands-up icon on their tile.
        if (mIsZoomMap[userId] == true) {
            val roomUserData: UserInfo? = mUserInfolist[userId]
            if (roomUserData?.zoomType == UserInfo.Zoom.Adaptive) {
                mZoomLayoutInterface.onStreamStopped(userId)
            } else {
                mZoomCustInterface.onRoomMessage(userId)
            }
        } else {
            setFlickerAnimation(userId)
        }
    }

    fun switchRole(isStage: Boolean, userId: String) {
        // In video call mode nothing is sent.
        if (mVideoBean.isVideoCallMode) {
            return
        }
        val selfUserId = mVideoBean.userId
        // Only a change for the local user reaches onScreenShareToggled. Other users' stage
        // changes are ignored here.
        if (selfUserId != userId) {
            return
        }
        mTrtcInterFace.onScreenShareToggled(isStage)
    }

    override fun switchPan(isOpen: Boolean, userId: String) {
        // Zoomed users go to mZoomLayoutInterface.onZoomStateChanged with the zoom type,
        // defaulting to Adaptive. Others have the pen icon on their tile shown or hidden.
        if (mIsZoomMap[userId] == true) {
            val roomUserData: UserInfo? = mUserInfolist[userId]
            val type = roomUserData?.zoomType ?: UserInfo.Zoom.Adaptive
            mZoomLayoutInterface.onZoomStateChanged(isOpen, userId, type)
        } else {
            isShowPan(isOpen, userId)
        }
    }

    override fun switchAllPan(isOpen: Boolean) {
        /** 老师和助教之外的用户 **/
        val userIdList = ArrayList<String>()
        // Leaves out teacher ids, ids starting with "la" and users MemberDataController lists as
        // Assistant. Users it does not know are kept, because a null role is not Assistant.
        mUserInfolist.keys.onEach {
            if (!LivePresenter.roomInfo.matchesTeacherId(it) && !LivePresenter.roomInfo.matchesTeacherRealUserId(it) && !it.startsWith("la")) {
                val roomUser = MemberDataController.instance.findUserByUserId(it)
                if (roomUser?.role != UserInfo.Role.Assistant) {
                    userIdList.add(it)
                }
            }
        }
        // The ids are collected first and then switched one by one through switchPan, so each user
        // follows the normal zoom routing.
        userIdList.forEach { userId ->
            switchPan(isOpen, userId)
        }
    }

    fun getAssistantIndex(): Int {
        /** 设置助教个数 **/
        var length = 0
        // Counts enabled entries whose user in mUserInfolist is Teacher or Assistant. For [teacher
        // on, A1 off, A2 on, S1 on] the result is 2, and entries missing from mUserInfolist are
        // not counted.
        for (item in mListPosition) {
            val user: UserInfo? = mUserInfolist[item.content]
            if (user?.role == UserInfo.Role.Teacher
                || mUserInfolist[item.content]?.role == UserInfo.Role.Assistant
            ) {
                if (item.isEnabled) {
                    length = length.plus(1)
                }
            }
        }
        return length
    }

    fun hideAllAudioUI(isCloseAudio: Boolean) {
        val userIdList = ArrayList<String>()
        // Same filter as switchAllPan: teachers, "la" ids and known assistants are left out.
        mUserInfolist.keys.onEach {
            if (!LivePresenter.roomInfo.matchesTeacherId(it) && !LivePresenter.roomInfo.matchesTeacherRealUserId(it) && !it.startsWith("la")) {
                val roomUser = MemberDataController.instance.findUserByUserId(it)
                if (roomUser?.role != UserInfo.Role.Assistant) {
                    userIdList.add(it)
                }
            }
        }
        // Each user is routed like switchLocalVideoView: zoom callbacks for zoomed users, the
        // tile's mic indicator for everyone else.
        userIdList.forEach { userId ->
            if (mIsZoomMap[userId] == true) {
                val roomUserData: UserInfo? = mUserInfolist[userId]
                if (roomUserData?.zoomType == UserInfo.Zoom.Adaptive) {
                    mZoomLayoutInterface.onUserMicChanged(userId, isCloseAudio)
                } else {
                    mZoomCustInterface.onUserVideoChanged(userId, isCloseAudio)
                }
            } else {
                hideMicProgress(userId, isCloseAudio)
            }
        }
    }
}
