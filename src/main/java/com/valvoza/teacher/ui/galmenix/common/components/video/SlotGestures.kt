package com.valvoza.teacher.ui.galmenix.common.components.video

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ext2.setVisible
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.liveComponent
import com.tencent.rtmp.ui.TXCloudVideoView
import com.valvoza.teacher.ui.galmenix.common.widget.GestureDetectorView
import com.valvoza.teacher.ui.galmenix.meeting.model.LiveUser

/** A long press on a slot starts dragging it onto another slot to swap the two users' places. */
class SlotGestureHandler(
    liveContext: LiveContext,
    gestureView: GestureDetectorView,
    private val videoArea: VideoArea,
    private val slot: VideoSlot
) : GestureDetectorView.GestureListener {
    init {
        gestureView.addListener(this)
    }

    override fun onLongPress() {
        // A single user has nobody to swap with.
        if (videoArea.isSingleUserLayout()) return
        videoArea.setSrcUserId(slot.userId)
        slot.startSwapMode()
    }
}

/** Pinching the local slot zooms the camera picture (1x–5x); the zoom level shows in the slot's corner. */
class CameraZoom(
    liveContext: LiveContext,
    gestureView: GestureDetectorView,
    private val zoomLayout: FrameLayout
) : GestureDetectorView.GestureListener {
    private val label = TextView(zoomLayout.context).also { zoomLayout.addView(it) }
    private var zoom = 1f
    private var progressVisible = true

    init {
        gestureView.addListener(this)
        zoomLayout.setVisible(false)
    }

    override fun onScale(scaleFactor: Float): Boolean {
        zoom = (zoom * scaleFactor).coerceIn(1f, 5f)
        label.text = String.format("%.1fx", zoom)
        zoomLayout.setVisible(progressVisible)
        return true
    }

    override fun onScaleEnd(scaleFactor: Float) {
        zoomLayout.setVisible(false)
    }

    fun setProgressVisible(visible: Boolean) {
        progressVisible = visible
        if (!visible) zoomLayout.setVisible(false)
    }
}

/** A double tap on the local slot switches between the front and back camera. */
class LocalCameraController(
    private val liveContext: LiveContext,
    gestureView: GestureDetectorView,
    private val videoView: TXCloudVideoView
) : GestureDetectorView.GestureListener {
    init {
        gestureView.addListener(this)
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        val live = liveContext.liveComponent ?: return false
        live.switchCameraFacing()
        return true
    }
}

/** The more-options button of a remote user's slot: shown only for a known user and when the slot has room. */
class MoreOptionsMask(
    liveContext: LiveContext,
    gestureView: GestureDetectorView,
    private val optionButton: ImageView
) {
    fun update(user: LiveUser?, visible: Boolean) {
        optionButton.setVisible(user != null && visible)
    }
}
