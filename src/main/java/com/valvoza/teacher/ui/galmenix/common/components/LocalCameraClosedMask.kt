/*
 * Shows a camera-closed mask over the local user's view whenever the observed camera state is
 * closed, and hides it when the camera is open. Construction subscribes to the camera state and
 * registers the mask on the owner's lifecycle, so destroy runs detach, which removes both. Two
 * preview views in tipsParentView, if given, toggle opposite to the mask.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import app.galmenix.scene.liveComponent

import app.galmenix.plugin.context.LiveContext

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import ui.getString
import app.ext2.hide
import app.ext2.show
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.components.live.LiveComponent

/**
 * 本人视图：摄像头关闭遮罩
 */
class LocalCameraClosedMask(
    private val lifecycleOwner: LifecycleOwner,
    liveContext: LiveContext,
    parentView: ViewGroup,
    isAdjustCameraSeizeIcon: Boolean = true,
    val tipsParentView: ViewGroup? = null
) : StateMask(liveContext, parentView, isAdjustCameraSeizeIcon = isAdjustCameraSeizeIcon), DefaultLifecycleObserver {
    /**
     * Held so detach removes the same observer; stays null when no camera state exists.
     */
    private var observer: Observer<LiveComponent.CameraState>? = null

    init {
        observeCameraState(lifecycleOwner, liveContext)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun observeCameraState(lifecycleOwner: LifecycleOwner, liveContext: LiveContext) {
        val cameraStateLiveData = liveContext.liveComponent?.cameraState ?: return
        observer = Observer {
            // Icon and text are reapplied on every emission, before visibility is chosen.
            state(R.mipmap.galmenix_state_camera_closed, getString(R.string.galmenix_camera_closed))
            if (it.isOpen) {
                dismiss()
                tipsParentView?.findViewById<FrameLayout>(R.id.local_preview_slot_preview_fl)?.show()
                tipsParentView?.findViewById<TextView>(R.id.local_preview_slot_preview_tv)?.show()
            } else {
                show()
                tipsParentView?.findViewById<FrameLayout>(R.id.local_preview_slot_preview_fl)?.hide()
                tipsParentView?.findViewById<TextView>(R.id.local_preview_slot_preview_tv)?.hide()
            }
        }
        // Bound to lifecycleOwner, so updates arrive only while it is at least started.
        cameraStateLiveData.observe(lifecycleOwner, observer!!)
    }

    override fun detach() {
        super.detach()
        observer?.run {
            liveContext.liveComponent?.cameraState?.removeObserver(this)
        }
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The owner's destroy routes here to unsubscribe both observers.
        detach()
    }
}
