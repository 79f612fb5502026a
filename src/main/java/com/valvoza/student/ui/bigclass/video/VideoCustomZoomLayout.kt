/*
 * Shows up to six enlarged participant videos in a centred flex box and resizes every tile
 * whenever tiles are added, removed or reordered. addZoomVideo inflates or reuses a container for
 * each user. zoomStudentVideo then sizes it through getParam from the current count, attaches the
 * user's video view, and fills in the name, cup and online state. zoomOutVideo and autoSort remove
 * or reorder tiles, and autoLayout then resizes them by tile count. Each tile is tagged with its
 * userId so its video view can be found in the map shared through setMapData; setAutoWH and
 * setData must run before any tile is added.
 */
package com.valvoza.student.ui.bigclass.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ext2.hide
import app.ext2.show
import app.bigclass.switchmap.video.LayoutConfig
import app.bigclass.switchmap.video.VideoEventListener
import app.bigclass.switchmap.video.VideoViewHolder
import org.jetbrains.anko.dip
import app.ext2.toastText
import app.ext2.viewColor
import app.ext2.viewString
import app.ui.animation.scaleAnimate
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.model.UserInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmOverloads

class VideoCustomZoomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Read through a getter, so every use sees the room info the holder returns at that moment
     * instead of a value captured at construction.
     */
    private val mVideoBean
        get() = LivePresenter.LiveSessionHolder.roomInfo()


    private val flBox: FlexboxLayout
    /**
     * Lateinit. setData must run before any tile is bound, goes online or has its audio toggled,
     * or the access throws UninitializedPropertyAccessException.
     */
    lateinit var mTrtcInterFace: VideoEventListener
    /**
     * Maps each userId to the tile now shown in the flex box. The update methods act only on users
     * found here.
     */
    private val currContainersMap = HashMap<String, RelativeLayout>()
    /**
     * Number of tiles added by zoomStudentVideo and not yet removed by zoomOutVideo or cleanDate.
     * getParam reads it before the increment, so 0 means the first tile is being added.
     */
    var count = 0
    /**
     * Lateinit and assigned only in the callback posted by setAutoWH. Any sizing call made before
     * that callback has run throws.
     */
    lateinit var sizeMgr: LayoutConfig


    private var videoContainersMap = HashMap<String, RelativeLayout>()
    /**
     * Replaced by setMapData. A view is created and stored here the first time a user is enlarged,
     * and nothing in this class removes entries.
     */
    private var mVideoMap = HashMap<String, TXCloudVideoView>()
    /**
     * Maps userId to whether the highlight frame should show. It is read only when an online user
     * is enlarged.
     */
    private var mHighlightingMap = ConcurrentHashMap<String, Boolean>()



    init {
        // Inflated with this layout as parent, so the returned view is this layout and the flex
        // box is found inside it.
        val view = View.inflate(context, R.layout.bigclass_zoom_video, this)
        flBox = view.findViewById(R.id.fl_video)
        flBox.justifyContent = JustifyContent.CENTER
    }


    enum class VideoState {
        NoCamera,
        Leave,
        Zoom
    }

    /**
     * Sets the icon and text of a tile's status area. For Leave the text depends on the role, and
     * a teacher is shown as not yet entered while the lesson is not live. Roles other than the
     * three listed keep their previous text.
     */
    private fun updateState(
        iv: ImageView?,
        tv: TextView?,
        type: UserInfo.Role,
        state: VideoState
    ) {
        when (state) {
            VideoCustomZoomLayout.VideoState.NoCamera -> {
                iv?.setImageResource(R.mipmap.bigclass_video_camera_icon)
                tv?.text = viewString(R.string.bigclass_video_close)
            }
            VideoCustomZoomLayout.VideoState.Leave -> {
                iv?.setImageResource(R.mipmap.bigclass_leave_icon)
                when (type) {
                    UserInfo.Role.Student -> tv?.text = viewString(R.string.bigclass_student_leave)
                    UserInfo.Role.Teacher -> {
                        if (!mVideoBean.isLessonLive()) {
                            tv?.text = viewString(R.string.bigclass_teacher_not_to_enter)
                        } else {
                            tv?.text = viewString(R.string.bigclass_teacher_leave)
                        }
                    }
                    UserInfo.Role.Assistant -> {
                        tv?.text = viewString(R.string.bigclass_assistant_leave)
                    }

                }
            }
            VideoCustomZoomLayout.VideoState.Zoom -> {
                iv?.setImageResource(R.mipmap.bigclass_open_camera_zoom)
                tv?.text = viewString(R.string.bigclass_video_zoom)
            }
        }
    }

    /**
     * Sets each of the first cycleNum tiles to width x height. With flag set, the video view keeps
     * its layout size and is scaled by target over current size: 540 to 360 px wide gives scaleX
     * 0.667. Without it, the scale resets to 1 and the layout size is set directly. The animated
     * path requires every tile's tag to be a key in mVideoMap.
     */
    private fun updateUILayout(width: Int, height: Int, cycleNum: Int, flag: Boolean = false) {
        for (i in 0 until cycleNum) {
            val flexItem = flBox.getFlexItemAt(i)
            val item = flexItem as RelativeLayout
            item.getLayoutParams().width = width
            item.getLayoutParams().height = height
            val videoView = mVideoMap[item.getTag()]
            if (flag) {
                (videoView!!).scaleAnimate(
                    width * 1.0f / (videoView.width),
                    height * 1.0f / (videoView.height)
                ) {

                }
            } else {
                videoView?.setScaleY(1.0f)
                videoView?.setScaleX(1.0f)
                videoView?.layoutParams?.width = width
                videoView?.layoutParams?.height = height
            }
        }
    }

    /**
     * getParam runs before addView and before count++, so it resizes the existing tiles to the
     * size for count+1 tiles, and the new tile gets the same size. flexShrink 0 stops the box from
     * squeezing tiles below that size.
     */
    private fun zoomStudentVideo(user: UserInfo, layout: RelativeLayout) {
        val holder = VideoViewHolder(layout)
        val view = getTxCloudVideoView(user)

        view?.setScaleY(1.0f)
        view?.setScaleX(1.0f)
        val param = getParam(holder, view)
        param?.flexShrink = 0f
        param?.order = 1
        layout.setLayoutParams(param)
        flBox.addView(layout)
        // This tag is the key that updateUILayout and getParam use to find the tile's video view
        // in mVideoMap.
        layout.setTag(user.userId)
        setNickname(holder.nameText, holder.flagText, user)
        updateCupNum(holder, user)
        disposeOnLineOrOffLine(user, holder, view) { isOnline ->
            if (isOnline) {
                if (mHighlightingMap.containsKey(user.userId)) {  //放大播放时的高亮
                    showHighlighting(mHighlightingMap[user.userId]!!, user.userId)
                }
            } else {
                // An offline tile shows no cup count and no highlight, whatever the map or the
                // user data holds.
                holder.cupIcon.hide()
                holder.cupNumText.hide()
                holder.highlightLayout.hide()
            }
        }
        count++
    }

    fun getCupView(userId: String): View? {
        return if (currContainersMap.containsKey(userId)) {
            currContainersMap[userId]
        } else {
            null
        }
    }

    /**
     * Chooses the new tile's size from count, the number of tiles already shown: 0 gives
     * contentWidth x contentHeight, 1 gives contentHalfWidth x contentSmallHeight, and so on up to
     * 5, which gives cellWidth x cellHalfHeight. It also sets the flex box height and attaches the
     * video view to the tile's frame. Any other count returns null, but addZoomVideo refuses calls
     * once count exceeds 5.
     */
    fun getParam(contentView: VideoViewHolder, txCloudVideoView: TXCloudVideoView?): FlexboxLayout.LayoutParams? {
        when (count) {
            0 -> {
                flBox.setLayoutParams(
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeMgr.height)
                )
                // Android throws IllegalStateException if the video view still has a parent, which
                // is why zoomOutVideo, cleanDate and removeVideoView empty the frame first.
                contentView.videoFrame.addView(
                    txCloudVideoView, FrameLayout.LayoutParams(
                        sizeMgr.contentWidth, sizeMgr.contentHeight
                    )
                )
                return getParam(sizeMgr.contentWidth, sizeMgr.contentHeight)
            }
            1 -> {
                flBox.setLayoutParams(
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, sizeMgr.itemHeight
                    )
                )
                contentView.videoFrame.addView(
                    txCloudVideoView, FrameLayout.LayoutParams(
                        sizeMgr.contentHalfWidth, sizeMgr.contentSmallHeight
                    )
                )
                return getParam(sizeMgr.contentHalfWidth, sizeMgr.contentSmallHeight)
            }
            2 -> {
                flBox.setLayoutParams(
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, sizeMgr.itemWidth
                    )
                )
                contentView.videoFrame.addView(
                    txCloudVideoView, FrameLayout.LayoutParams(
                        sizeMgr.thirdWidth, sizeMgr.innerHeight
                    )
                )
                return getParam(sizeMgr.thirdWidth, sizeMgr.innerHeight)
            }
            3 -> {
                // For four tiles the box width is set to contentWidth instead of MATCH_PARENT, the
                // same width as the single-tile layout.
                flBox.setLayoutParams(
                    RelativeLayout.LayoutParams(sizeMgr.contentWidth, sizeMgr.height)
                )
                contentView.videoFrame.addView(
                    txCloudVideoView, FrameLayout.LayoutParams(
                        sizeMgr.innerHalfWidth, sizeMgr.innerHalfHeight
                    )
                )
                return getParam(sizeMgr.innerHalfWidth, sizeMgr.innerHalfHeight)
            }
            4 -> {
                flBox.setLayoutParams(
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, sizeMgr.itemSmallHeight
                    )
                )
                contentView.videoFrame.addView(
                    txCloudVideoView, FrameLayout.LayoutParams(sizeMgr.innerThirdWidth, sizeMgr.halfHeight)
                )
                return getParam(sizeMgr.innerThirdWidth, sizeMgr.halfHeight)
            }
            5 -> {
                flBox.setLayoutParams(
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, sizeMgr.itemSmallHeight
                    )
                )
                contentView.videoFrame.addView(
                    txCloudVideoView, FrameLayout.LayoutParams(sizeMgr.cellWidth, sizeMgr.cellHalfHeight)
                )
                return getParam(sizeMgr.cellWidth, sizeMgr.cellHalfHeight)
            }
            else -> {
                return null
            }
        }
    }

    //设置user身份和名字
    private fun setNickname(
        tvName: TextView,
        tvTeacherFlag: TextView,
        user: UserInfo
    ) {
        // The local-user label is shown only for a student whose id matches either the session
        // user id or the real user id of the room; any other student's label is hidden.
        tvName.show()
        tvName.text = user.nickname
        when (user.role) {
            UserInfo.Role.Student -> {
                val userId = user.userId
                if (mVideoBean.isUserId(userId)
                    || mVideoBean.isUserRealUserId(userId)
                ) {
                    tvTeacherFlag.text = tvTeacherFlag.viewString(R.string.bigclass_label_local_user)
                    tvTeacherFlag.show()
                } else {
                    tvTeacherFlag.hide()
                }
            }
            UserInfo.Role.Teacher -> {
                tvTeacherFlag.text = tvTeacherFlag.viewString(R.string.bigclass_label_lecturer)
                // 昵称为空时使用课堂信息中的老师昵称
                tvName.text = user.nickname.ifEmpty { mVideoBean.teacherNickname }
                tvTeacherFlag.show()
            }
            UserInfo.Role.Assistant -> {
                tvTeacherFlag.text = tvTeacherFlag.viewString(R.string.bigclass_label_assistant)
                tvTeacherFlag.show()
            }
            else -> Unit
        }
    }

    /**
     * Resizes every tile already in the box, and its video view, to width x height with the scale
     * reset to 1. It then returns parameters of the same size for the new tile, with 1 dp margins
     * on the top and right.
     */
    private fun getParam(width: Int, height: Int): FlexboxLayout.LayoutParams {
        for (i in 0 until flBox.getFlexItemCount()) {
            val flexItem = flBox.getFlexItemAt(i)
            val videoView = mVideoMap[flexItem.getTag()]
            videoView?.setScaleY(1.0f)
            videoView?.setScaleX(1.0f)
            videoView?.layoutParams?.width = width
            videoView?.layoutParams?.height = height
            flexItem.getLayoutParams().width = width
            flexItem.getLayoutParams().height = height
        }
        val params = FlexboxLayout.LayoutParams(width, height)
        params.setMargins(
            context.dip(0f), context.dip(1f),
            context.dip(1f), 0
        )
        return params
    }

    private fun toggleVideoView(userId: String, isOpen: Boolean, view: TXCloudVideoView?) {
        // Every bind from this class passes true as the last argument.
        mTrtcInterFace.onVideoViewBound(userId, isOpen, view, true)
    }

    /**
     * The teacher is recognised by id, not by role. The cup is shown only when cupNum is at least
     * 0 and is never hidden here. The status text set here is replaced by updateState whenever the
     * tile goes offline or has no camera.
     */
    private fun updateCupNum(holder: VideoViewHolder, user: UserInfo) {
        val userId = user.userId
        val isTeacherId = mVideoBean.isTeacherId(userId)
                || mVideoBean.isTeacherRealUserId(userId)
        if (isTeacherId) {
            holder.statusText.text = viewString(R.string.bigclass_teacher_leave)
        } else if (user.role == UserInfo.Role.Assistant) {
            holder.statusText.text = viewString(R.string.bigclass_assistant_leave)
        } else {
            if (user.cupNum >= 0) {
                holder.cupIcon.show()
                holder.cupNumText.show()
                holder.cupNumText.text = "${user.cupNum}"
            }
            holder.statusText.text = viewString(R.string.bigclass_student_leave)
        }
    }

    /**
     * Online: binds video by camera permission and audio by mic permission, shows the video or the
     * no-camera state, then calls before(true). Offline: before(false) runs first and the leave
     * state is shown afterwards. Video is not unbound here; updateVideo does that in its callback.
     */
    private fun disposeOnLineOrOffLine(
        user: UserInfo,
        holder: VideoViewHolder,
        view: TXCloudVideoView?,
        before: (Boolean) -> Unit
    ) {
        if (user.isOnline) {
            toggleVideoView(user.userId, user.isAuthCamera, view)
            toggleAudio(user.userId, user.isAuthMic)
            if (user.isAuthCamera) {
                holder.videoFrame.show()
                holder.statusLayout.hide()
            } else {
                holder.videoFrame.hide()
                holder.statusLayout.show()
                updateState(holder.stateIcon, holder.statusText, user.role, VideoState.NoCamera)
            }
            before(true)
        } else {
            before(false)
            holder.videoFrame.hide()
            holder.statusLayout.show()
            updateState(holder.stateIcon, holder.statusText, user.role, VideoState.Leave)
        }
    }

    /**
     * Reuses the user's stored view or creates one. A new view is given the user's tag and a gray
     * background, and is stored in the shared map so later calls find it.
     */
    private fun getTxCloudVideoView(user: UserInfo): TXCloudVideoView? {
        return if (mVideoMap.containsKey(user.userId)) {
            mVideoMap[user.userId]
        } else {
            TXCloudVideoView(context).apply {
                tag = user.userId
                setBackgroundColor(viewColor(R.color.bigclass_gray33)) // 添加背景色
                mVideoMap[user.userId] = this
            }
        }
    }


    /**
     * True sets the animated recording drawable, whose level updateVolume drives. False sets the
     * muted icon and hides the highlight frame. Users without a tile are ignored.
     */
    private fun hideVoice(
        userId: String,
        isAudio: Boolean
    ) {
        currContainersMap[userId]?.apply {
            val audioIcon = findViewById<ImageView>(R.id.prgressbar)
            if (isAudio) {
                audioIcon?.setImageResource(R.drawable.bigclass_layer_recording_animation)
            } else {
                audioIcon?.setImageResource(R.mipmap.bigclass_forbid_audio_icon)
            }
        }
        currContainersMap[userId]?.apply {
            val linearLayout = findViewById<LinearLayout>(R.id.ll_highlight)
            if (!isAudio && linearLayout != null) {
                linearLayout.hide()
            }
        }
    }



    /**
     * 显示和关闭高亮框
     */
    fun showHighlighting(isShow: Boolean, userId: String) {
        // Only changes visibility. It does not write mHighlightingMap, so enlarging the user again
        // reads whatever the map holds.
        if (currContainersMap[userId] == null) {
            return
        } else {
            val linearLayout = currContainersMap[userId]?.findViewById<LinearLayout>(R.id.ll_highlight)
            if (isShow) {
                linearLayout?.show()
            } else {
                linearLayout?.hide()
            }
        }
    }

    /**
     * 切换麦克风图标，关闭时隐藏高亮框
     */
    fun switchLocalAudioView(userId: String, isVideo: Boolean) {
        // Same icon and highlight change as hideVoice, but no listener callback is made.
        if (currContainersMap.containsKey(userId)) {
            currContainersMap[userId]?.findViewById<ImageView>(R.id.prgressbar)?.apply {
                if (isVideo) {
                    this.setImageResource(R.drawable.bigclass_layer_recording_animation)
                } else {
                    this.setImageResource(R.mipmap.bigclass_forbid_audio_icon)
                }
            }
        }
        currContainersMap[userId]?.apply {
            val linearLayout = findViewById<LinearLayout>(R.id.ll_highlight)
            if (!isVideo && linearLayout != null) {
                linearLayout.hide()
            }
        }
    }

    /**
     * 切换本地摄像头画面与状态提示的显示
     */
    fun switchLocalCameraView(userId: String, isCanmer: Boolean) {
        // Changes only which area is visible; no video bind goes to the listener. The Student role
        // passed in makes no difference, because NoCamera text does not depend on the role.
        if (currContainersMap.containsKey(userId)) {
            val curCont = currContainersMap[userId]
            val llStatue = curCont?.findViewById<LinearLayout>(R.id.ll_statue)
            val tvStatue = llStatue?.findViewById<TextView>(R.id.tv_statue)
            val ivStatue = llStatue?.findViewById<ImageView>(R.id.iv_state)
            val videoFrame = curCont?.findViewById<FrameLayout>(R.id.fl_video)
            if (isCanmer) {
                videoFrame?.show()
                llStatue?.hide()
            } else {
                videoFrame?.hide()
                llStatue?.show()
                updateState(
                    ivStatue, tvStatue, UserInfo.Role.Student, VideoState.NoCamera
                )
            }
        }
    }

    /**
     * 开关视频并切换画面与状态提示的显示
     */
    fun switchVideo(isOpen: Boolean, userId: String) {
        // Unlike switchLocalCameraView, this also binds or unbinds the video through the listener.
        // That step is skipped when the user has no stored video view.
        val curCont = currContainersMap[userId]
        curCont?.let { container ->
            val video = mVideoMap[userId]
            video?.let { toggleVideoView(userId, isOpen, video) }
            val videoFrame = container.findViewById<FrameLayout>(R.id.fl_video)
            val llStatue = container.findViewById<LinearLayout>(R.id.ll_statue)
            val tvStatue = llStatue.findViewById<TextView>(R.id.tv_statue)
            val ivStatue = llStatue.findViewById<ImageView>(R.id.iv_state)
            if (isOpen) {
                videoFrame.show()
                llStatue.hide()
            } else {
                videoFrame.hide()
                llStatue.show()
                updateState(
                    ivStatue, tvStatue, UserInfo.Role.Student, VideoState.NoCamera
                )
            }
        }
    }


    fun toggleAudio(userId: String, enable: Boolean) {
        // The local user's change goes to onHandStateChanged and anyone else's to
        // onStreamStateChanged. The tile's icon is updated in both cases.
        if (userId == mVideoBean.userId) {
            mTrtcInterFace.onHandStateChanged(enable)
        } else {
            mTrtcInterFace.onStreamStateChanged(userId, enable)
        }
        hideVoice(userId, enable)
    }

    /**
     * 更新视频显示
     */
    fun updateVideo(user: UserInfo) {
        // Only users with a tile are handled. When the user is offline, the callback unbinds the
        // video before the frame is hidden and the leave state is shown.
        currContainersMap[user.userId]?.let { curCont ->
            disposeOnLineOrOffLine(
                user,
                VideoViewHolder(curCont),
                mVideoMap[user.userId]
            ) { isOnLine ->
                if (!isOnLine) {
                    toggleVideoView(user.userId, false, mVideoMap[user.userId])
                }
            }
        }
    }

    /**
     * Maps the 0..100 volume onto the icon's drawable level: 0 gives 2600, 50 gives 0.5*7400+2600
     * = 6300, and 100 gives 10000, the top of Android's drawable level range. A missing drawable
     * is skipped.
     */
    fun updateVolume(mUserVolumes: TRTCCloudDef.TRTCVolumeInfo) {
        if (currContainersMap.containsKey(mUserVolumes.userId)) {
            currContainersMap[mUserVolumes.userId]?.findViewById<ImageView>(R.id.prgressbar)?.let {
                val volume = (mUserVolumes.volume * 1.0f / 100)
                val level = (7400 * volume).toInt() + 2600
                it.drawable?.level = level
            }
        }
    }

    /**
     * 视频缩小
     */
    fun zoomOutVideo(user: UserInfo) {
        // Resets the scale and empties the frame so the video view can later be added to another
        // parent. count drops only when a tile existed. autoLayout always runs, and the layout is
        // hidden once no tiles remain.
        if (currContainersMap.containsKey(user.userId)) {
            if (mVideoMap.containsKey(user.userId)) {
                val videoFrame = currContainersMap[user.userId]?.findViewById<FrameLayout>(
                    R.id.fl_video
                )
                mVideoMap[user.userId]?.apply {
                    scaleX = 1f
                    scaleY = 1f
                }
                videoFrame?.removeAllViews()
            }
            flBox.removeView(currContainersMap[user.userId])
            currContainersMap.remove(user.userId)
            count--
        }
        autoLayout()
        if (count == 0) {
            visibility = GONE
        }
    }

    /**
     * 视频放大
     */
    fun addZoomVideo(user: UserInfo) {
        // The layout is made visible before the limit check. count above 5 means six tiles are
        // shown, so a seventh is refused with a toast. An existing tile for the same user is
        // reused instead of a new one being inflated.
        visibility = View.VISIBLE
        if (count > 5) {
            toastText("禁止放大学员大于6位")
            return
        }
        currContainersMap[user.userId] = (currContainersMap[user.userId]
            ?: View.inflate(context, R.layout.bigclass_item_video_zoom, null)) as RelativeLayout
        zoomStudentVideo(
            user, currContainersMap[user.userId]!!
        )
    }

    /**
     * Re-adds tiles in list order and then resizes them. Ids without a tile are skipped. Tiles not
     * listed leave the box but stay in currContainersMap and in count. An empty list leaves the
     * box unchanged.
     */
    fun autoSort(list: List<String>) {
        if (list.isEmpty()) {
            return
        }
        flBox.removeAllViews()
        list.forEach { uerId ->
            if (currContainersMap.containsKey(uerId)) {
                flBox.addView(currContainersMap[uerId])
            }
        }
        autoLayout()
    }

    /**
     * Detaches every video view, empties the tile map and the box, and resets count to 0.
     * mVideoMap and this layout's visibility are left as they are.
     */
    fun cleanDate() {
        currContainersMap.values.forEach {
            it.findViewById<FrameLayout>(R.id.fl_video)?.removeAllViews()
        }
        currContainersMap.clear()
        flBox.removeAllViews()
        count = 0
    }

    fun isExistUser(userId: String): Boolean {
        return currContainersMap.containsKey(userId)
    }

    /**
     * Only detaches the video view from the tile's frame; the tile and count stay.
     */
    fun removeVideoView(userId: String) {
        if (mVideoMap.containsKey(userId)) {
            currContainersMap[userId]?.findViewById<FrameLayout>(R.id.fl_video)?.removeAllViews()
        }
    }


    /**
     * Uses the same size table as getParam but keys it by the number of tiles present, 1 to 6, so
     * n tiles here match count n-1 there. For example, three tiles become thirdWidth x innerHeight
     * in a box itemWidth tall. With no tiles it returns early, and above six the sizes are left
     * unchanged.
     */
    private fun autoLayout(isAnimator: Boolean = false) {
        if (flBox.getFlexItemCount() == 0) {
            return
        }
        when (flBox.getFlexItemCount()) {
            1 -> {
                flBox.setLayoutParams(
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, sizeMgr.height
                    )
                )
                updateUILayout(
                    sizeMgr.contentWidth, sizeMgr.contentHeight, flBox.getFlexItemCount(), isAnimator
                )
            }
            2 -> {
                flBox.setLayoutParams(
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, sizeMgr.itemHeight
                    )
                )
                updateUILayout(
                    sizeMgr.contentHalfWidth, sizeMgr.contentSmallHeight, flBox.getFlexItemCount(), isAnimator
                )
            }
            3 -> {
                flBox.setLayoutParams(
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, sizeMgr.itemWidth
                    )
                )
                updateUILayout(
                    sizeMgr.thirdWidth, sizeMgr.innerHeight, flBox.getFlexItemCount(), isAnimator
                )
            }
            4 -> {
                flBox.setLayoutParams(
                    RelativeLayout.LayoutParams(sizeMgr.contentWidth, sizeMgr.height)
                )
                updateUILayout(
                    sizeMgr.innerHalfWidth, sizeMgr.innerHalfHeight, flBox.getFlexItemCount(), isAnimator
                )
            }
            5 -> {
                flBox.setLayoutParams(
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, sizeMgr.itemSmallHeight
                    )
                )
                updateUILayout(
                    sizeMgr.innerThirdWidth, sizeMgr.halfHeight, flBox.getFlexItemCount(), isAnimator
                )
            }
            6 -> {
                flBox.setLayoutParams(
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, sizeMgr.itemSmallHeight
                    )
                )
                updateUILayout(
                    sizeMgr.cellWidth, sizeMgr.cellHalfHeight, flBox.getFlexItemCount(), isAnimator
                )
            }

        }
    }

    /**
     * Ensures setAutoWH schedules the size setup only once.
     */
    private val initFlag=AtomicBoolean(false)

    fun setAutoWH(){
        if(initFlag.compareAndSet(false,true)){
            // Posting defers the work until after layout, so width and height hold measured sizes.
            // Until this runs, sizeMgr is unset and nothing can be sized.
            post {
                sizeMgr =
                    LayoutConfig(
                        context
                    )
                sizeMgr.updateLayout(width,height)
                hide()
            }
        }
    }

    fun setCamStudio(width: Int, height: Int) {
        // A zero size, as before measurement, is ignored. Otherwise the sizes are recomputed and
        // the tiles rescaled with animation.
        if (width == 0 || height == 0) {
            return
        }
        sizeMgr.updateLayout(width, height)
        autoLayout(true)
    }

    fun setCupNum(userId: String, num: Int) {
        //是老师则不不显示
        val teacherId = mVideoBean.isTeacherId(userId) || mVideoBean.isTeacherRealUserId(userId)
        if (teacherId) return

        if (currContainersMap.containsKey(userId)) {
            if (num >= 0) {

                currContainersMap[userId]?.let {
                    val cupIcon = it.findViewById<ImageView>(R.id.iv_cup)
                    cupIcon?.show()
                }

                currContainersMap[userId]?.let {
                    it.findViewById<TextView>(R.id.tv_cupNum)?.let {
                        it.text = "$num"
                    }
                }
            }
        }
    }

    /**
     * 同步数据
     */
    fun setMapData(
        videoContainersMap: HashMap<String, RelativeLayout>,
        videoMap: HashMap<String, TXCloudVideoView>,
        highlightingMap: ConcurrentHashMap<String, Boolean>
    ) {
        // Stores the caller's map objects themselves, so later changes made by either side are
        // seen by both. Tiles already shown are not refreshed.
        this.videoContainersMap = videoContainersMap
        this.mVideoMap = videoMap
        this.mHighlightingMap = highlightingMap
    }

    fun setData(mTrtc: VideoEventListener) {
        // Must run before any tile is added or audio is toggled, because mTrtcInterFace is
        // lateinit.
        mTrtcInterFace = mTrtc
    }
}
