/*
 * Shows one user's video tile inside a VideoArea row: it binds either the local camera preview or
 * that user's remote stream to a TXCloudVideoView and layers a status bar, state and
 * screen-sharing masks, a mic volume view and a speaking indicator over it. attach records its
 * flags, adds the view to the row, picks a display mode, refreshes it, sets remote audio and then
 * binds or unbinds video; detach unbinds, exits the mode and removes the view. Switching
 * displayMode runs the old mode's onExit and then the new mode's onEnter. LiveMode subscribes to
 * the user's meeting state and redraws the masks on every change, while PreviewMode only hides the
 * status bar. setupGestures wires drag-and-drop swapping, which startSwapMode begins after taking
 * a snapshot.
 */
package com.valvoza.teacher.ui.galmenix.common.components.video

import app.galmenix.scene.roomInfo

import app.galmenix.scene.requireActivity

import app.galmenix.scene.liveComponent

import com.valvoza.teacher.ui.galmenix.R

import android.graphics.Bitmap
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tencent.rtmp.ui.TXCloudVideoView
import app.ext2.hide
import app.ext2.observeValue
import app.ext2.setVisible
import app.ext2.show
import com.valvoza.base.theme.ThemeColors
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.components.ScreenSharingController
import com.valvoza.teacher.ui.galmenix.common.components.ScreenSharingMask
import com.valvoza.teacher.ui.galmenix.common.components.VideoSlotStateMask
import com.valvoza.teacher.ui.galmenix.common.widget.GestureDetectorView
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper
import app.live.userlist.events.MeetingUser
import com.valvoza.teacher.ui.galmenix.meeting.model.LiveUser
import app.live.meeting.info.isHost
import app.live.meeting.info.isStay
import app.live.meeting.info.isVideoVisible
import kotlin.properties.Delegates

class VideoSlot constructor(
    parentView: ViewGroup,
    private val liveContext: LiveContext,
    val userId: String,
){

    /**
     * Inflated without attaching to parentView, so the slot only appears in a row through attach
     * and leaves it through detach.
     */
    private val rootView = LayoutInflater.from(parentView.context)
        .inflate(R.layout.layout_video_slot, parentView, false) as ViewGroup

    val cameraChangingMask = rootView.findViewById<View>(R.id.camera_changing_mask)
    private val videoView = rootView.findViewById<TXCloudVideoView>(R.id.video_view)
    private val stateMaskLayout = rootView.findViewById<FrameLayout>(R.id.state_mask)
    private val screenSharingMaskLayout = rootView.findViewById<FrameLayout>(R.id.screen_sharing_state_mask)
    private val statusBar = rootView.findViewById<ViewGroup>(R.id.status_bar)
    private val micVolumeView = MicVolumeView(rootView.findViewById(R.id.mic_volume))
    private val speakingIndicator = rootView.findViewById<ShapeTextView>(R.id.speaking_indicator)

    private val dragMask = rootView.findViewById<ImageView>(R.id.drag_mask)

    /**
     * Slot layout mode (MODE_ONE to MODE_THREE) from the last attach; MODE_ONE hides the zoom
     * progress, the more-options extras and the screen-sharing mask.
     */
    private var slotMode: Int = MODE_THREE
    private var showStatusBar: Boolean = true
    /**
     * Remembers bindVideo from the last attach, so LiveMode's userChange callback rebinds the view
     * only when binding was requested.
     */
    private var videoBound: Boolean = true
    private var cameraZoom: CameraZoom? = null
    private var localCamera: LocalCameraController? = null
    private var moreOptions: MoreOptionsMask? = null

    private var displayMode: DisplayMode? by Delegates.observable(null) { _, oldValue, newValue ->
        oldValue?.onExit()
        newValue?.onEnter()
    }

    /**
     * Each mode is created at most once per slot, so LiveMode keeps its masks and its
     * sharingObserved flag across mode switches.
     */
    private val previewMode by lazy { PreviewMode() }

    private val liveMode by lazy { LiveMode() }

    private var liveUser: LiveUser? = null
    /**
     * Evaluated on every access against the current user id, not cached.
     */
    private val isSelf get() = userId == LiveComponentHelper.currentUserId(liveContext)
    private val isModeOne get() = slotMode == MODE_ONE
    private val isModeThree get() = slotMode == MODE_THREE

    /**
     * The drag listener returns true for every event, so the slot keeps getting drag events. A
     * drop hands this slot's userId to videoArea, and drag end hides the snapshot mask. Each call
     * builds new gesture helpers.
     */
    fun setupGestures(videoArea: VideoArea) {
        val gestureView = rootView.findViewById<GestureDetectorView>(R.id.gesture_detector_view)
        rootView.setOnDragListener { v, dragEvent ->
            when (dragEvent.action) {
                DragEvent.ACTION_DRAG_ENDED -> {
                    dragMask.hide()
                }
                DragEvent.ACTION_DROP -> {
                    videoArea.completeUserTransfer(userId)
                }
            }
            true
        }
        SlotGestureHandler(liveContext, gestureView, videoArea, this)
        // The own slot gets zoom and local camera controls, and other users' slots get the
        // more-options button instead; the unused fields stay null.
        if (isSelf) {
            val zoomLayout = rootView.findViewById<FrameLayout>(R.id.camera_zoom_container)
            cameraZoom = CameraZoom(liveContext, gestureView, zoomLayout)
            localCamera = LocalCameraController(liveContext, gestureView, videoView)
        } else {
            val optionButton = rootView.findViewById<ImageView>(R.id.more_options)
            moreOptions = MoreOptionsMask(liveContext, gestureView, optionButton)
        }
    }

    /**
     * The video is unbound first, then selecting null runs the current mode's onExit, which
     * removes its observer and masks, and only then is the view taken out of the row.
     */
    fun detach(videoArea: VideoArea) {
        unbindVideoView()
        selectDisplayMode(null)
        videoArea.removeFromRow(this.rootView)
    }

    /**
     * 附加到视图
     * @param videoArea 挂载的 VideoArea
     * @param row 挂载位置
     * @param position 挂载位置
     * @param modeValue 显示模式
     * @param mode 模式
     * @param showStatusBar 是否展示状态栏
     * @param liveUser 用户
     */
    fun attach(
        videoArea: VideoArea,
        row: ViewGroup,
        position: Int,
        modeValue: Int = MODE_LIVE,
        audioOn: Boolean = true,
        mode: Int = MODE_THREE,
        showStatusBar: Boolean = true,
        liveUser: LiveUser? = null,
        bindVideo: Boolean = true
    ) {
        // These fields are stored before the mode is selected, because onEnter and refresh read
        // liveUser, showStatusBar, slotMode and videoBound.
        this.slotMode = mode
        this.showStatusBar = showStatusBar
        this.liveUser = liveUser
        this.videoBound = bindVideo
        videoArea.addViewToRow(rootView, row, position)
        selectDisplayMode(modeValue)
        // When the mode is unchanged, onEnter does not run again, so this call applies the new
        // user and flags. When the mode did change, onEnter has already refreshed, so LiveMode
        // refreshes twice.
        displayMode?.refresh()
        updateMeetingAudio(audioOn)
        // moreOptions and cameraZoom exist only after setupGestures, so both calls are skipped
        // until then.
        moreOptions?.update(liveUser, !isModeOne)
        cameraZoom?.setProgressVisible(!isModeOne)
        if (bindVideo) {
            bindVideoView()
        } else {
            unbindVideoView()
        }
    }

    /**
     * Shows the mask at once but fills it asynchronously; the drag starts in a posted block only
     * after the snapshot result is applied. Always returns true, whatever the snapshot result.
     */
    fun startSwapMode(): Boolean {
        dragMask.show()
        captureBitmap { bitmap ->
            if (bitmap != null) {
                dragMask.setImageBitmap(bitmap)
            } else {
                dragMask.setImageDrawable(null)
            }
            rootView.post {
                rootView.startDrag(null, View.DragShadowBuilder(rootView), null, 0)
            }
        }
        return true
    }

    private fun captureBitmap(onComplete: (Bitmap?) -> Unit) {
        // The own slot passes a null user id and every other slot passes its userId.
        val targetUserId = if (userId == LiveComponentHelper.currentUserId(liveContext)) null else userId
        liveContext.liveComponent?.snapshot(targetUserId, 0) { bitmap ->
            onComplete(bitmap)
        }
    }

    /**
     * Values other than MODE_PREVIEW and MODE_LIVE, including null from detach, leave the slot
     * with no mode, so the current one exits.
     */
    private fun selectDisplayMode(value: Int?) {
        val targetMode = when (value) {
            MODE_PREVIEW -> previewMode
            MODE_LIVE -> liveMode
            else -> null
        }
        // The observable delegate fires on any assignment, so without this check reattaching in
        // the same mode would exit and re-enter it and subscribe again.
        if (targetMode != displayMode) {
            displayMode = targetMode
        }
    }

    private fun updateMeetingAudio(audioOn: Boolean) {
        if (!isSelf) {
            // The own slot is skipped; for others a missing liveUser falls back to user type 1.
            val userType = liveUser?.userType ?: 1
            MeetingComponentHelper.mediaState(liveContext).setRemoteAudioEnabled(userId, userType, audioOn)
        }
    }

    /**
     * Local video goes to the live component; remote video is started through the meeting media
     * state with user type 1 when no liveUser is set.
     */
    private fun bindVideoView() {
        if (isSelf) {
            liveContext.liveComponent?.setLocalVideoView(videoView)
        } else {
            val userType = liveUser?.userType ?: 1
            MeetingComponentHelper.mediaState(liveContext).startRemoteView(userId, userType, videoView)
        }
    }

    private fun unbindVideoView() {
        if (isSelf) {
            liveContext.liveComponent?.setLocalVideoView(null)
        } else {
            val userType = liveUser?.userType ?: 1
            MeetingComponentHelper.mediaState(liveContext).stopRemoteView(userId, userType)
        }
    }

    fun setSpeakingIndicatorVisible(visible: Boolean) {
        speakingIndicator.setVisible(visible)
    }

    fun setVolumeLevel(level: Int) {
        micVolumeView.setVolume(level)
    }

    private fun setMicEnabled(enable: Boolean) {
        if (isSelf) {
            liveContext.liveComponent?.setMicEnabled(enable)
        } else {
            MeetingComponentHelper.mediaState(liveContext).setUserMicEnabled(userId, enable)
        }
    }

    fun setVideoArea(videoArea: VideoArea) = setupGestures(videoArea)

    fun setHighlighted(highlighted: Boolean) = setSpeakingIndicatorVisible(highlighted)

    fun updateVolume(volume: Int) = setVolumeLevel(volume)

    /** Puts the slot in [row], one of [itemCount] a row; the status bar shows when both kinds of tools do. */
    fun attachTo(
        videoArea: VideoArea,
        row: ViewGroup,
        itemCount: Int,
        slotMode: Int = MODE_THREE,
        showTools: Boolean = true,
        user: LiveUser? = null,
        showVideoTools: Boolean = true,
        showLayoutTools: Boolean = true
    ) = attach(videoArea, row, itemCount, mode = slotMode, showStatusBar = showTools && showLayoutTools,
        liveUser = user ?: liveUser, bindVideo = showVideoTools)

    fun getRootView(): ViewGroup = rootView

    /**
     * All hooks are no-ops by default; attach calls refresh and the displayMode delegate calls
     * onEnter and onExit.
     */
    abstract inner class DisplayMode {

        open fun refresh() {}

        /**
         * 进入
         */
        open fun onEnter() {}

        /**
         * 离开
         */
        open fun onExit() {}
    }

    /**
     * Nothing re-shows the status bar on exit; only LiveMode's updateUserInfo does that.
     */
    inner class PreviewMode : DisplayMode() {
        override fun onEnter() {
            super.onEnter()
            statusBar.hide()
        }
    }

    inner class LiveMode : DisplayMode() {

        /**
         * Handle from observeUser, passed to removeObserver in onExit.
         */
        private var subscription: UserObserver? = null
        private var stateMask: VideoSlotStateMask? = null
        private var screenSharingMask: ScreenSharingMask? = null

        /**
         * Created on first need, with the avatar, MODE_ONE flag and host flag read at that moment;
         * later changes to liveUser do not rebuild it.
         */
        private fun getStateMask(): VideoSlotStateMask {
            return stateMask ?: VideoSlotStateMask(
                stateMaskLayout,
                liveContext,
                liveUser?.userAvatar, isModeOne, liveUser?.isHost == true
            ).also {
                stateMask = it
            }
        }

        private fun getScreenSharingMask(): ScreenSharingMask {
            return screenSharingMask ?: ScreenSharingMask(liveContext, screenSharingMaskLayout).also {
                screenSharingMask = it
            }
        }

        /**
         * Every assignment, including the initial lookup in onEnter, redraws the masks.
         */
        private var meetingUser: MeetingUser? by Delegates.observable(null) { _, _, _ ->
            updateMasks()
        }

        private fun updateUserInfo() {
            val user = liveUser
            statusBar.apply {
                if (showStatusBar && user != null) {
                    show()
                    findViewById<TextView>(R.id.user_name).text = user.userName
                    // In multi-role rooms roleType 0 gets the primary tag, 1 the secondary tag and
                    // anything else none; otherwise only a host gets the primary tag, so a
                    // non-host in a single-role room has its tag hidden.
                    val identityText = if (liveContext.roomInfo.isMultiRole()) {
                        when (user.roleType) {
                            0 -> ThemeColors.getString(R.string.user_tag_primary)
                            1 -> ThemeColors.getString(R.string.user_tag_secondary)
                            else -> null
                        }
                    } else if (user.isHost) {
                        ThemeColors.getString(R.string.user_tag_primary)
                    } else {
                        null
                    }
                    findViewById<ShapeTextView>(R.id.user_tag)
                        .setVisible(identityText != null)
                    findViewById<ShapeTextView>(R.id.user_tag)
                        .text = identityText
                } else {
                    hide()
                }
            }
        }

        /**
         * The own slot asks whether the camera is on; others use the meeting user's video
         * availability, which is false while no meeting user is known.
         */
        private fun isSharing(): Boolean {
            val isPublishing = if (isSelf) {
                liveContext.liveComponent?.isCameraOn() ?: false
            } else {
                meetingUser?.isVideoAvailable ?: false
            }
            return isPublishing
        }

        /**
         * Looks the user up afresh on each call rather than using the cached meetingUser.
         */
        private fun hasMeetingUser(): Boolean{
            return MeetingComponentHelper.mediaState(liveContext).findUser(userId) != null
        }

        private fun isMicOn(): Boolean{
            val isPublishing = if (isSelf) {
                liveContext.liveComponent?.isMicOn() ?: false
            } else {
                meetingUser?.isAudioAvailable ?: false
            }
            return isPublishing
        }

        /**
         * Set only after the activity, controller and state are all found, so a failed lookup is
         * retried on the next onEnter.
         */
        private var sharingObserved = false

        /**
         * This does nothing when there is no activity or no ScreenSharingController. The observer
         * is added once and lives with the activity's lifecycle; updates are skipped outside live mode.
         */
        private fun observeScreenSharing(liveContext: LiveContext) {
            if (sharingObserved) return
            val lifecycleOwner = liveContext.requireActivity()
                ?: return
            val controller = liveContext.getComponent(ScreenSharingController::class)
                ?: return
            val sharingState = controller.getLiveSharingState() ?: return
            sharingObserved = true
            sharingState.observeValue(lifecycleOwner) {
                // The observer outlives onExit because it is tied to the activity, so updates are
                // ignored unless this LiveMode is still current.
                if (displayMode === this@LiveMode) {
                    updateMasks()
                }
            }
        }

        override fun onEnter() {
            super.onEnter()
            val meetingManager = MeetingComponentHelper.mediaState(liveContext)
            meetingUser = meetingManager.findUser(userId)
            // userChange rebinds video only when binding was requested and the user now has video
            // available.
            subscription = meetingManager.observeUser(userId, stateChange = {
                updateMasks()
            }, rtcChange = {
                updateMasks()
            }, userChange = {
                meetingUser = it
                if (videoBound && it.isVideoAvailable) {
                    bindVideoView()
                }
            })
            // Only the own slot observes the shared screen-sharing state.
            if (userId == LiveComponentHelper.currentUserId(liveContext)) {
                observeScreenSharing(liveContext)
            }
            refresh()
        }

        override fun onExit() {
            super.onExit()
            MeetingComponentHelper.mediaState(liveContext).removeObserver(subscription)
            stateMask?.remove()
            screenSharingMask?.release()
        }

        override fun refresh() {
            updateMasks()
            updateUserInfo()
        }

        private fun updateMasks() {
            val user = liveUser
            val uPrivate = user?.cameraOn == true
            val sharing = isSharing()
            val isStay = user?.isStay() == true
            // Mask choice, in order: hidden when liveUser.cameraOn is true and video is
            // publishing, or when the user's video is visible; blank when the user is staying;
            // status when the media state has no such user; placeholder otherwise. For example, a
            // remote user with cameraOn true whose meeting user exists but has no video gets the
            // placeholder.
            if ((uPrivate && sharing) || (user?.isVideoVisible() == true)) {
                stateMask?.hide()
            } else if (isStay) {
                getStateMask().showBlank(isModeThree)
            } else if (!hasMeetingUser()){
                getStateMask().showStatus(isModeThree)
            } else {
                getStateMask().showPlaceholder(isModeThree)
            }

            // liveUser's micOn wins; the live query is used only when there is no liveUser. Only a
            // true value is pushed to setMicEnabled, so this path never turns a mic off.
            val micOn = user?.micOn ?: isMicOn()
            if (micOn) {
                setMicEnabled(micOn)
            }
            micVolumeView.setMicOn(micOn)

            // A missing controller counts as no screen sharing, and MODE_ONE slots never show the
            // mask.
            val publisher = liveContext.getComponent(ScreenSharingController::class)
                ?.isScreenSharing() ?: false
            if (publisher && !isModeOne) {
                getScreenSharingMask().show()
            } else {
                screenSharingMask?.hide()
            }
        }
    }

    companion object {
        /**
         * MODE_LIVE and MODE_PREVIEW are display-mode values for attach's modeValue, while
         * MODE_ONE to MODE_THREE are slot layout modes; the two sets share numbers but feed
         * different parameters.
         */
        const val MODE_LIVE = 1
        const val MODE_PREVIEW = 2

        const val MODE_ONE = 1
        const val MODE_TWO = 2
        const val MODE_THREE = 3
    }
}
