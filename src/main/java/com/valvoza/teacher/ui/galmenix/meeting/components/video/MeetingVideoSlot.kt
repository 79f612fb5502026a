/*
 * Builds one video tile: a FrameLayout holding a TXCloudVideoView with a name label pinned to the
 * bottom left. bind decides from the teacher info and the room state whether the tile plays. It
 * routes the view to the live component for the local user or to the TRTC room for anyone else.
 * attach and detach move the tile in and out of a MeetingVideoArea row, and detaching also stops
 * playback.
 */
package com.valvoza.teacher.ui.galmenix.meeting.components.video

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.liveComponent
import app.live.meeting.components.meetingRoomComponent
import app.live.meeting.components.myUserId
import app.live.meeting.info.MeetingTeacherInfo
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * 会议视频位：一个讲师的画面（本人为本地预览，他人为远端画面）、名字、麦克风音量和发言高亮。
 */
class MeetingVideoSlot(
    container: ViewGroup,
    private val liveContext: LiveContext,
    val logicalUserId: String
) {
    private val root = FrameLayout(container.context)
    private val video = TXCloudVideoView(container.context)
    private val label = TextView(container.context).apply {
        setTextColor(Color.WHITE)
        textSize = 12f
    }
    private var userName: String = ""
    /**
     * Guards start and stop so that repeated bind calls neither restart a stream nor stop it
     * twice.
     */
    private var playing = false

    /** The last volume (0–100) reported for this user. */
    var volume = 0
        private set

    init {
        root.addView(video, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(label, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START
        ))
    }

    fun videoView(): View = video

    private val isMyself get() = logicalUserId == liveContext.myUserId()

    fun attach(area: MeetingVideoArea, row: ViewGroup, spanCount: Int) = area.addVideoSlotView(root, row, spanCount)

    fun detach(area: MeetingVideoArea) {
        // Stops first so the remote stream or local preview lets go of the view before the view
        // leaves the layout.
        stopVideo()
        area.removeVideoSlotView(root)
    }

    /** Shows the user's name (hidden when collapsed) and plays the video only while live and started. */
    fun bind(teacherInfo: MeetingTeacherInfo?, collapsed: Boolean, live: Boolean, startVideo: Boolean, fill: Boolean) {
        userName = teacherInfo?.userName.orEmpty()
        label.text = userName
        label.visibility = if (collapsed) View.GONE else View.VISIBLE
        // A null teacher or an unknown camera state counts as on: with live and startVideo true, a
        // null cameraOn plays and false stops.
        if (live && startVideo && teacherInfo?.cameraOn != false) startVideo() else stopVideo()
    }

    private fun startVideo() {
        if (playing) return
        playing = true
        if (isMyself) liveContext.liveComponent?.setVideoView(video)
        else liveContext.meetingRoomComponent().setRemoteView(logicalUserId, video)
    }

    private fun stopVideo() {
        if (!playing) return
        playing = false
        if (isMyself) liveContext.liveComponent?.setVideoView(null)
        else liveContext.meetingRoomComponent().setRemoteView(logicalUserId, null)
    }

    /**
     * Only stored; nothing on screen changes here.
     */
    fun updateVolume(volume: Int) {
        this.volume = volume
    }

    /** The loudest of several users gets a highlighted frame. */
    fun setSpeaking(speaking: Boolean) {
        root.setBackgroundColor(if (speaking) Color.GREEN else Color.TRANSPARENT)
        // The 4-pixel padding lets the green background show as a frame around the video.
        val pad = if (speaking) 4 else 0
        root.setPadding(pad, pad, pad, pad)
    }
}
