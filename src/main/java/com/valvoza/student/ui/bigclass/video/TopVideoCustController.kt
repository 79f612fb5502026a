/*
 * Routes per-user audio, camera, cup-count, speaking-highlight and stage-order updates in a live
 * class, either to zoom listeners or to the user's small video tile. All state lives in maps and a
 * position list that setVideoData hands in, keyed by user id and read by nearly every method. For
 * each user, a true flag in isZoomMap sends the update to zoomLayoutInterface when the user's
 * zoomType is Adaptive, or to zoomCustInterface otherwise; with no true flag, the method edits the
 * tile's child views, found by id. Call bindLifecycle, setVideoEventListener and setVideoData
 * first, since the lateinit fields they fill are read without checks.
 */
package com.valvoza.student.ui.bigclass.video

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.bigclass.room.RoomInfo
import app.bigclass.switchmap.video.RoomUserListener
import app.bigclass.switchmap.video.RoomVideoListener
import app.bigclass.switchmap.video.StatusHolder
import app.bigclass.switchmap.video.VideoEventListener
import app.bigclass.switchmap.video.VideoViewCallback
import app.bigclass.switchmap.video.VideoViewHolder
import app.ext2.gone
import app.ext2.visible
import com.tencent.rtmp.ui.TXCloudVideoView
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.manager.MemberDataController
import com.valvoza.student.ui.bigclass.model.UserInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.anko.dip
import app.ext2.getString2

class TopVideoCustController : DefaultLifecycleObserver, VideoViewCallback {

    /**
     * Read on every call rather than cached, so userId and the teacher checks always reflect the
     * current shared room info.
     */
    private fun getPresenter(): RoomInfo {
        return LivePresenter.roomInfo
    }

    /**
     * Set only by setVideoEventListener. Any method that reaches it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var trtcInterface: VideoEventListener

    lateinit var zoomLayoutInterface: RoomVideoListener

    lateinit var zoomCustInterface: RoomUserListener

    /**
     * Tile root per user id. Children such as fl_video, ll_statue, iv_cup and ll_highlight are
     * looked up inside it on each update, and a missing key makes the tile updates silent no-ops.
     */
    var videoContainersMap = HashMap<String, RelativeLayout>()

    lateinit var userInfoList: ConcurrentHashMap<String, UserInfo>

    var videoMap = HashMap<String, TXCloudVideoView>()

    /**
     * Cup count per user, written by onUserIndexChanged and read by getUserIndex.
     */
    var cupMap = ConcurrentHashMap<String, Int>()

    /**
     * A true value means the user is rendered in a zoom view. A missing key or false means the
     * user is on a normal tile.
     */
    var isZoomMap = ConcurrentHashMap<String, Boolean>()

    private lateinit var context: Context

    /**
     * The owner is cast to Context, so a non-Context owner throws ClassCastException. The stored
     * context is needed later by setVideoStyle for dip conversion.
     */
    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
        context = lifecycleOwner as Context
    }

    fun setVideoEventListener(listener: VideoEventListener) {
        trtcInterface = listener
    }

    /**
     * Does nothing unless the local user has a render view. Otherwise it binds the stream with the
     * current zoom flag, then updates whichever UI shows the local camera.
     */
    fun openSelfVideo() {
        val rtcView = videoMap[getPresenter().userId]
        if (rtcView != null) {
            toggleVideoView(getPresenter().userId, true, rtcView, isZoomMap[getPresenter().userId] == true)
            switchLocalCameraView(true)
        }
    }

    /**
     * True shows the video frame and hides the status block. False hides the frame and shows the
     * NoCamera placeholder. Users without a tile are ignored.
     */
    private fun showVideoUI(userId: String, state: Boolean) {
        if (videoContainersMap.containsKey(userId)) {
            val videoContainerView = videoContainersMap[userId]
            val llStatue: LinearLayout? = videoContainerView?.findViewById(R.id.ll_statue)
            val stateImage = llStatue?.findViewById<ImageView>(R.id.iv_state)
            val stateText = llStatue?.findViewById<TextView>(R.id.tv_statue)
            val flVideo = videoContainerView?.findViewById<FrameLayout>(R.id.fl_video)
            if (state) {
                flVideo?.visible()
                llStatue?.gone()
            } else {
                flVideo?.gone()
                llStatue?.visible()
                updateState(stateImage, stateText, UserInfo.Role.Student, VideoCustLayoutNew.VideoState.NoCamera)
            }
        }
    }

    /**
     * The mic icon is made visible in both states, and only its image depends on state: an
     * animated recording layer when on, a forbidden icon when off.
     */
    private fun showMicProgress(userId: String, state: Boolean) {
        if (videoContainersMap.containsKey(userId)) {
            val videoContainerView = videoContainersMap[userId]
            videoContainerView?.let {
                val prgressbar = it.findViewById<ImageView>(R.id.prgressbar)
                if (prgressbar != null) {
                    prgressbar.visibility = View.VISIBLE
                    if (state) {
                        prgressbar.setImageResource(R.drawable.bigclass_layer_recording_animation)
                    } else {
                        prgressbar.setImageResource(R.mipmap.bigclass_forbid_audio_icon)
                    }
                }
            }
        }
        // Outside the tile check, so a missing tile just yields null. A muted user also loses the
        // speaking highlight.
        var llHighLight = videoContainersMap[userId]?.findViewById<LinearLayout>(R.id.ll_highlight)
        if (!state && llHighLight != null) {
            llHighLight.gone()
        }
    }

    /**
     * Unlike showVideoUI, this also rebinds the stream through toggleVideoView, always with the
     * zoom flag false, before swapping the frame and the placeholder.
     */
    private fun hideCamera(state: Boolean, userId: String) {
        val videoContainerView = videoContainersMap[userId]
        videoContainerView?.let {
            val mRtcView = videoMap[userId]
            mRtcView?.run {
                toggleVideoView(userId, state, this)
            }
            val flVideo = it.findViewById<FrameLayout>(R.id.fl_video)
            val llStatue = it.findViewById<LinearLayout>(R.id.ll_statue)
            val stateText = it.findViewById<TextView>(R.id.tv_statue)
            val stateImage = it.findViewById<ImageView>(R.id.iv_state)
            if (state) {
                flVideo.visible()
                llStatue.gone()
            } else {
                flVideo.gone()
                updateState(stateImage, stateText, UserInfo.Role.Student, VideoCustLayoutNew.VideoState.NoCamera)
                llStatue.visible()
            }
        }
    }

    /**
     * 本地音频切换
     */
    fun switchLocalMic(state: Boolean) {
        // Same routing as the other methods, for the local user only: zoomed and Adaptive goes to
        // the layout listener, zoomed otherwise goes to the custom listener, unzoomed goes to the
        // tile mic icon.
        if (isZoomMap[getPresenter().userId] == true) {
            if (userInfoList[getPresenter().userId]?.zoomType == UserInfo.Zoom.Adaptive) { //默认放大模式
                zoomLayoutInterface.onAudioChanged(getPresenter().userId, state)
            } else {
                zoomCustInterface.onAudioStateChanged(getPresenter().userId, state)
            }
        } else {
            showMicProgress(getPresenter().userId, state)
        }
    }

    /**
     * 视频流切换
     *
     * @param state true 打开 false 关闭
     */
    fun switchLocalCameraView(state: Boolean) {
        if (isZoomMap[getPresenter().userId] == true) {
            if (userInfoList[getPresenter().userId]?.zoomType == UserInfo.Zoom.Adaptive) { //默认放大模式
                zoomLayoutInterface.onVideoChanged(getPresenter().userId, state)
            } else {
                zoomCustInterface.onVideoStateChanged(getPresenter().userId, state)
            }
        } else {
            showVideoUI(getPresenter().userId, state)
        }

    }

    /**
     * Replaces every shared collection and both zoom listeners at once, holding the caller's own
     * map and list objects. The default isZoomMap is empty, which treats every user as unzoomed.
     */
    fun setVideoData(
        videocontainersmap: HashMap<String, RelativeLayout>,
        videomap: HashMap<String, TXCloudVideoView>,
        cupMap: ConcurrentHashMap<String, Int>,
        isZoomMap: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap(),
        userInfolist: ConcurrentHashMap<String, UserInfo>,
        zoomLayoutInterface: RoomVideoListener,
        zoomCustInterface: RoomUserListener,
        listPosition: ArrayList<StatusHolder>,
        highlightingMap: ConcurrentHashMap<String, Boolean>
    ) {
        this.videoContainersMap = videocontainersmap
        this.videoMap = videomap
        this.cupMap = cupMap
        this.isZoomMap = isZoomMap
        this.userInfoList = userInfolist
        this.zoomLayoutInterface = zoomLayoutInterface
        this.zoomCustInterface = zoomCustInterface
        this.listPosition = listPosition
        this.highlightingMap = highlightingMap
    }

    /**
     * Forwards only when role switching is unlocked and myUserId is the local user. The handUp
     * flag is passed on as the screen-share state.
     */
    fun switchSelfRole(handUp: Boolean, myUserId: String) {
        if (getPresenter().isRoleSwitchLocked()) {
            return
        }
        if (getPresenter().userId != myUserId) {
            return
        }
        trtcInterface.onScreenShareChanged(handUp)
    }

    /**
     * Teacher ids are skipped entirely and their count is never stored. A negative index is
     * stored, but the tile is left as is; views shown earlier are not hidden again.
     */
    override fun onUserIndexChanged(userId: String, index: Int) {
        val teacher = getPresenter().isTeacherId(userId) || getPresenter().isTeacherRealUserId(userId)
        if (teacher) {
            return
        }
        cupMap[userId] = index
        if (isZoomMap[userId] == true) {
            if (userInfoList[userId]?.zoomType == UserInfo.Zoom.Adaptive) { //默认放大模式
                zoomLayoutInterface.onRoleChanged(userId, index)
            } else {
                zoomCustInterface.onUserRoleChanged(userId, index)
            }
        } else {
            val videoContainerView = videoContainersMap[userId]
            videoContainerView?.run {
                if (index >= 0) {
                    findViewById<ImageView>(R.id.iv_cup).visible()
                    val tvCupNum = findViewById<TextView>(R.id.tv_cupNum)
                    tvCupNum.visible()
                    tvCupNum.text = index.toString()
                }
            }
        }
    }

    /**
     * Users with no recorded count report 0.
     */
    override fun getUserIndex(userId: String): Int {
        return cupMap[userId] ?: 0
    }

    /**
     * Returns the zoom listener's render view for zoomed users, otherwise the tile container,
     * which is null when the user has no tile.
     */
    override fun getUserView(userId: String): View? {
        return if (isZoomMap[userId] == true) {
            if (userInfoList[userId]?.zoomType == UserInfo.Zoom.Adaptive) {
                zoomLayoutInterface.getUserRenderView(userId)
            } else {
                zoomCustInterface.getUserRenderView(userId)
            }
        } else {
            videoContainersMap[userId]
        }
    }

    /**
     * The local user's change goes to onHandStateChanged and anyone else's to
     * onStreamStateChanged. The tile mic icon is then updated regardless of zoom state.
     */
    fun switchUserMic(userId: String, state: Boolean) {
        if (userId == getPresenter().userId) {
            trtcInterface.onHandStateChanged(state)
        } else {
            trtcInterface.onStreamStateChanged(userId, state)
        }
        showMicProgress(userId, state)
    }

    fun hideAllAudioUI(state: Boolean) {
        // Only students are affected: teacher ids, ids starting with "la" and users whose member
        // role is Assistant are filtered out.
        val userIds =
            userInfoList.keys.filter { !getPresenter().isTeacherId(it) && !getPresenter().isTeacherRealUserId(it) && !it.startsWith("la") && MemberDataController.getUserInfo(it)?.role != UserInfo.Role.Assistant }
        userIds?.forEach {
            if (isZoomMap[it] == true) {
                if (userInfoList[it]?.zoomType == UserInfo.Zoom.Adaptive) { //默认放大模式
                    zoomLayoutInterface.onAudioChanged(it, state)
                } else {
                    zoomCustInterface.onAudioStateChanged(it, state)
                }
            } else {
                showMicProgress(it, state)
            }
        }
    }

    /**
     * Zoomed users go only to zoomLayoutInterface, with a missing zoomType treated as Adaptive.
     * Unzoomed users go through switchUserMic, which also notifies the event listener.
     */
    override fun onUserStateChanged(state: Boolean, userId: String) {
        if (isZoomMap[userId] == true) {
            val zoomPattern = userInfoList[userId]?.zoomType ?: UserInfo.Zoom.Adaptive
            zoomLayoutInterface.onZoomUpdated(state, userId, zoomPattern)
        } else {
            switchUserMic(userId, state)
        }
    }

    override fun onUserMuteChanged(state: Boolean, userId: String) {
        // Same split as onUserStateChanged, but for the camera. Unzoomed users take the hideCamera
        // path, which rebinds the stream and swaps the placeholder.
        if (isZoomMap[userId] == true) {
            val zoomPattern = userInfoList[userId]?.zoomType ?: UserInfo.Zoom.Adaptive
            zoomLayoutInterface.onZoomChanged(state, userId, zoomPattern)
        } else {
            hideCamera(state, userId)
        }
    }

    /**
     * 显示视频流
     */
    fun toggleVideoView(userId: String, state: Boolean, mRtcView: TXCloudVideoView?, zoom: Boolean = false) {
        // Binding and unbinding of the render view is left entirely to the event listener. Here
        // zoom defaults to false.
        trtcInterface.onVideoViewBound(userId, state, mRtcView, zoom)
    }

    fun toggleVideo(userId: String, value: Boolean) {
        // Silently skipped when the user has no render view.
        val rtcView = videoMap[userId]
        if (rtcView != null) {
            toggleVideoView(userId, value, rtcView, isZoomMap[userId] == true)
        }
    }

    /**
     * Only NoCamera, Zoom and Leave change anything; other states leave the icon and text
     * untouched. For a leaving teacher, the text is not-entered while the lesson is not live and
     * left once it is. Null views are skipped.
     */
    fun updateState(icon: ImageView?, text: TextView?, role: UserInfo.Role?, state: VideoCustLayoutNew.VideoState) {
        when (state) {
            VideoCustLayoutNew.VideoState.NoCamera -> {
                icon?.setImageResource(R.mipmap.bigclass_video_camera_icon)
                text?.text = getString2(R.string.bigclass_video_close)
            }

            VideoCustLayoutNew.VideoState.Zoom -> {
                icon?.setImageResource(R.mipmap.bigclass_open_camera_zoom)
                text?.text = getString2(R.string.bigclass_video_zoom)
            }

            VideoCustLayoutNew.VideoState.Leave -> {
                icon?.setImageResource(R.mipmap.bigclass_leave_icon)
                when (role) {
                    UserInfo.Role.Student -> {
                        text?.text = getString2(R.string.bigclass_student_leave)
                    }

                    UserInfo.Role.Teacher -> {
                        if (!getPresenter().isLessonLive()) {
                            text?.text = getString2(R.string.bigclass_teacher_not_to_enter)
                        } else {
                            text?.text = getString2(R.string.bigclass_teacher_leave)
                        }
                    }

                    UserInfo.Role.Assistant -> {
                        text?.text = getString2(R.string.bigclass_assistant_leave)
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    fun setVideoStyle(tvStatue: TextView, tvName: TextView, tvCupNum: TextView, tvTeacherFlag: TextView, ivStatue: ImageView, view: ImageView, isBig: Boolean) {
        // Big versus small sizes: status text 12 or 8 sp, name and teacher flag 8 or 6 sp, cup
        // number 10 or 6 sp. The status icon is 30 or 16 dp square.
        tvStatue.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isBig) 12f else 8f)
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isBig) 8f else 6f)
        tvCupNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isBig) 10f else 6f)
        tvTeacherFlag.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isBig) 8f else 6f)
        val lp = ivStatue.layoutParams
        lp.width = if (isBig) context.dip(30) else context.dip(16)
        lp.height = if (isBig) context.dip(30) else context.dip(16)

        // The last image parameter is sized 14 or 8 dp square. resetViewStyle passes the cup icon
        // here.
        val lp2 = view.layoutParams
        lp2.width = if (isBig) context.dip(14) else context.dip(8)
        lp2.height = if (isBig) context.dip(14) else context.dip(8)
    }

    /**
     * Looks up the tile's six child views by id and applies the big or small style in one call.
     */
    fun resetViewStyle(view: View, isBig: Boolean) {
        val ivStatue = view.findViewById<ImageView>(R.id.iv_state)
        val ivCup = view.findViewById<ImageView>(R.id.iv_cup)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvCupNum = view.findViewById<TextView>(R.id.tv_cupNum)
        val tvTeacherFlag = view.findViewById<TextView>(R.id.tv_flag)
        val tvStatue = view.findViewById<TextView>(R.id.tv_statue)
        setVideoStyle(tvStatue, tvName, tvCupNum, tvTeacherFlag, ivStatue, ivCup, isBig)
    }

    fun setTvCupNum(ivCupView: ImageView, tvCupNum: TextView, user: UserInfo) {
        // Shows the cup only for counts of 0 or more. A negative count leaves the current
        // visibility as it is.
        if (user.cupNum >= 0) {
            ivCupView.visible()
            tvCupNum.visible()
            tvCupNum.text = user.cupNum.toString()
        }
    }

    /**
     * Stage order of user ids. Teachers are inserted at the front, assistants after the
     * teacher-like entries and everyone else at the end. The visible flag marks whether the entry
     * counts as on stage.
     */
    lateinit var listPosition: ArrayList<StatusHolder>

    lateinit var highlightingMap: ConcurrentHashMap<String, Boolean>

    fun setSpeakingState(crtUserId: String, bool: Boolean) {
        // Updates only the first entry with this label. Unknown ids change nothing, but the log
        // line is still written.
        val existsPosition = listPosition.find { it.label == crtUserId }
        existsPosition?.visible = bool
        Log.d("dana000", "userId" + crtUserId + " 台上状态" + bool)
    }

    /**
     * Counts visible entries whose userInfoList role is Teacher or Assistant. Students and entries
     * without user info are never counted.
     */
    fun countStageUsers(): Int {
        var count = 0
        listPosition.forEach {
            val role = userInfoList[it.label]?.role
            if (role == UserInfo.Role.Teacher || role == UserInfo.Role.Assistant) {
                if (it.visible) {
                    count++
                }
            }
        }
        return count
    }

    fun isExistsPosition(user: UserInfo): Boolean {
        return listPosition.any { it.label == user.userId }
    }

    /**
     * Counts the visible entries that come before the user. For example, in [T visible, A hidden,
     * S1 visible, S2], S2 gets 2. A user not in the list gets the total visible count.
     */
    fun getUserInfoPosition(user: UserInfo): Int {
        var position = 0
        for (i in listPosition) {
            if (i.label == user.userId) {
                break
            }
            if (i.visible) {
                position++
            }
        }
        return position
    }

    /**
     * A user already in the list keeps its place, but the user info is still overwritten.
     */
    fun addUserInfo(user: UserInfo, isTeacher: Boolean) {
        if (!isExistsPosition(user)) {
            if (isTeacher) {
                listPosition.add(0, StatusHolder().apply { label = user.userId; visible = true })
            } else if (user.role == UserInfo.Role.Assistant) {
                // The insert index is the number of teacher-like or assistant entries anywhere in
                // the list. For example, in [T, A1, S1] a new assistant counts 2 and is placed at
                // index 2, ahead of S1.
                val positionForTeacher = listPosition.count {
                    val label = it.label
                    getPresenter().isTeacherId(label) || getPresenter().isTeacherRealUserId(label) || label.startsWith("la")
                            || MemberDataController.getUserInfo(label)?.role == UserInfo.Role.Assistant
                }
                listPosition.add(positionForTeacher, StatusHolder().apply { label = user.userId; visible = true })
            } else {
                listPosition.add(StatusHolder().apply { label = user.userId; visible = true })
            }
        }
        userInfoList[user.userId] = user
    }

    /**
     * With leaveRefreshList true nothing is removed, so both the position and the user info stay.
     */
    fun removeUserInfo(user: UserInfo, leaveRefreshList: Boolean = false) {
        if (!leaveRefreshList) {
            removeUserPosition(user.userId)
            userInfoList.remove(user.userId)
        }
    }

    fun removeUserPosition(userId: String) {
        // Only the last matching entry is removed. A missing id leaves the list unchanged.
        val indexToRemove = listPosition.indexOfLast { it.label == userId }
        if (indexToRemove != -1) { // 如果找到符合条件的元素，则删除它
            listPosition.removeAt(indexToRemove)
        }
    }

    fun setHighlighting(isSpeaking: Boolean, userId: String) {
        // The flag is always recorded, even when no view exists. Zoomed users notify both zoom
        // listeners, not just the one their zoomType selects.
        highlightingMap[userId] = isSpeaking
        if (isZoomMap[userId] == true) {
            zoomLayoutInterface.onSpeakingUpdate(isSpeaking, userId)
            zoomCustInterface.onSpeakingChanged(isSpeaking, userId)
        } else {
            if (videoContainersMap[userId] != null) {
                var llHighLight = videoContainersMap[userId]?.findViewById<LinearLayout>(R.id.ll_highlight)
                if (isSpeaking) {
                    llHighLight?.visible()
                } else {
                    llHighLight?.gone()
                }
            }
        }
    }

    fun showVideoView(userId: String) {
        // Only swaps visibility between the frame and the status layout. No stream is bound here.
        if (videoContainersMap[userId] != null) {
            val holder = VideoViewHolder(videoContainersMap[userId]!!)
            holder.videoFrame.visible()
            holder.statusLayout.gone()
        }
    }

    /**
     * Only calls super, so the shared maps and lists are not cleared here.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
