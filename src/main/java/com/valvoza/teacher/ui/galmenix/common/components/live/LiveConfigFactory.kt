/*
 * Connects toolbar badge TextViews in a live session to badge controllers and supplies each one's
 * icons, on/off labels, the context's activity, optional state and enabled LiveData, an onDisabled
 * callback and a click action. The click actions mostly call into liveContext.liveComponent to
 * toggle beauty, camera, mirror or microphone. They report the returned Boolean? through toasts
 * and the optional onChanged callbacks. The camera facing and mirror actions can run inside
 * cameraChanging, which covers the switch with a fading mask view. Screen sharing and video
 * quality instead look up meeting controllers with findComponent.
 */
package com.valvoza.teacher.ui.galmenix.common.components.live

import app.galmenix.scene.liveComponent

import app.galmenix.scene.activity

import app.galmenix.plugin.context.LiveContext

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvoza.base.tools.anim.fadeIn
import com.valvoza.base.tools.anim.fadeOut
import app.ext2.toastText
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.controllers.OptionsBadgeController
import com.valvoza.teacher.ui.galmenix.common.controllers.SimpleBadgeController
import com.valvoza.teacher.ui.galmenix.common.controllers.SwitchBadgeController
import com.valvoza.teacher.ui.galmenix.common.dialog.GalmeNixDialogDelegate
import com.valvoza.teacher.ui.galmenix.common.launchMain
import app.trtc.beauty.BeautyDialogLauncher
import com.valvoza.teacher.ui.galmenix.common.live.beauty.BeautySetupFragment
import com.valvoza.teacher.ui.galmenix.meeting.controllers.MeetingScreenSharingController
import com.valvoza.teacher.ui.galmenix.meeting.controllers.MeetingVideoQualityController
import kotlinx.coroutines.delay

/**
 * Holds only liveContext, so every click action reads liveComponent and activity at click time,
 * not at setup.
 */
class LiveConfigFactory(private val liveContext: LiveContext) {

    fun beautySetup(
        badgeView: TextView,
        delegate: GalmeNixDialogDelegate? = null,
        onDisabled: () -> Unit = {}
    ) {
        SwitchBadgeController(
            badgeView,
            R.mipmap.galmenix_ic_beauty_state_open,
            R.mipmap.galmenix_ic_beauty_state_close,
            "美颜：开",
            "美颜：关",
            liveContext.activity,
            liveContext.liveComponent?.beautyState,
            null,
            liveContext.liveComponent?.cameraConfigEnabled,
            onDisabled
        ) {
            // With no activity nothing opens. With a delegate the setup fragment is pushed into
            // it, otherwise the launcher shows its own dialog on the activity.
            liveContext.activity?.let {
                if (delegate != null) {
                    delegate.pushFragment(BeautySetupFragment())
                } else {
                    BeautyDialogLauncher.showBeautySetup(it)
                }
            }
        }
    }

    // Shows the mask view while the camera changes, or switches directly without one
    private fun View?.cameraChanging(switch: () -> Unit) {
        // With a mask, the work runs in a coroutine from launchMain: the mask fades in, the switch
        // runs, and a 1000 ms delay keeps the mask up before it fades out. Without a mask, the
        // switch runs at once on the caller's thread.
        if (this != null) {
            liveContext.launchMain {
                this@cameraChanging.fadeIn()
                switch()
                delay(1000)
                this@cameraChanging.fadeOut()
            }
        } else {
            switch()
        }
    }

    fun cameraFacingSwitch(
        badgeView: TextView,
        cameraChangingMask: View? = null,
        onDisabled: () -> Unit = {},
        onChanged: ((isFront: Boolean) -> Unit)? = null
    ) {
        // This captured component only supplies the enabled state; the click action below fetches
        // liveComponent again.
        val component = liveContext.liveComponent
        SimpleBadgeController(
            badgeView, R.mipmap.galmenix_ic_camera_facing_switch, "翻转",
            liveContext.activity, component?.cameraConfigEnabled, onDisabled
        ) {
            cameraChangingMask.cameraChanging {
                val isFront = liveContext.liveComponent?.switchCameraFacing()
                // A null result covers both a missing component and a failed switch; either shows
                // the failure toast, and onChanged is skipped.
                if (isFront != null) {
                    "切换成功".toastText()
                    onChanged?.invoke(isFront)
                } else {
                    "切换失败".toastText()
                }
            }
        }
    }

    fun cameraMirrorSwitch(
        badgeView: TextView,
        cameraChangingMask: View? = null,
        onDisabled: () -> Unit = {},
        onChanged: ((isMirror: Boolean) -> Unit)? = null
    ) {
        SwitchBadgeController(
            badgeView,
            R.mipmap.galmenix_ic_camera_mirror_open, R.mipmap.galmenix_ic_camera_mirror_close,
            "镜像：开", "镜像：关",
            liveContext.activity,
            liveContext.liveComponent?.cameraState,
            { it.isMirror },
            liveContext.liveComponent?.cameraConfigEnabled,
            onDisabled
        ) {
            cameraChangingMask.cameraChanging {
                // apply keeps the nullable result as this, so toastState and onChanged see the
                // same value; onChanged runs only for non-null results.
                liveContext.liveComponent?.switchCameraMirror().apply {
                    toastState("镜像", this)
                    this?.let { onChanged?.invoke(it) }
                }
            }
        }
    }

    /**
     * Unlike the other camera badges, enabling comes only from the caller's enableState, which
     * defaults to null rather than cameraConfigEnabled.
     */
    fun cameraSwitch(
        badgeView: TextView,
        isShort: Boolean = false,
        enableState: LiveData<Boolean>? = null,
        onDisabled: () -> Unit = {},
        onChanged: ((isOpen: Boolean) -> Unit)? = null
    ) {
        val component = liveContext.liveComponent
        SwitchBadgeController(
            badgeView,
            R.mipmap.galmenix_ic_camera_state_open, R.mipmap.galmenix_ic_camera_state_close,
            if (isShort) "摄像：开" else "摄像头：开", if (isShort) "摄像：关" else "摄像头：关",
            liveContext.activity, component?.cameraState, { it.isOpen }, enableState,
            onDisabled
        ) {
            liveContext.liveComponent?.switchCamera().apply {
                toastState("摄像头", this)
                this?.let { onChanged?.invoke(it) }
            }
        }
    }

    /**
     * The state and changeState defaults let a caller swap in another microphone source. Their
     * default expressions read liveContext when micSwitch is called.
     */
    fun micSwitch(
        badgeView: TextView, isShort: Boolean = false,
        state: LiveData<Boolean>? = liveContext.liveComponent?.micState,
        changeState: () -> Boolean? = {
            liveContext.liveComponent?.switchMic()
        },
        enableState: LiveData<Boolean>? = null,
        onDisabled: () -> Unit = {},
        onChanged: ((isOpen: Boolean) -> Unit)? = null
    ) {
        SwitchBadgeController(
            badgeView,
            R.mipmap.galmenix_ic_mic_state_open, R.mipmap.galmenix_ic_mic_state_close,
            if (isShort) "麦克：开" else "麦克风：开", if (isShort) "麦克：关" else "麦克风：关",
            liveContext.activity, state, null, enableState, onDisabled
        ) {
            changeState().apply {
                toastState("麦克风", this)
                this?.let { onChanged?.invoke(it) }
            }
        }
    }

    /**
     * For example, prefix "麦克风" with true yields that prefix plus "已开启". A null result produces no
     * toast at all.
     */
    private fun toastState(prefix: String, open: Boolean?) {
        open?.let {
            "$prefix${if (it) "已开启" else "已关闭"}".toastText()
        }
    }

    fun screenSharing(badgeView: TextView) {
        // A constant false LiveData sits where other calls pass the enabled state, and the toast
        // lambda sits in the onDisabled position.
        SimpleBadgeController(
            badgeView, R.mipmap.galmenix_ic_screen_sharing, "屏幕共享",
            liveContext.activity, MutableLiveData(false),
            {
                "APP圆桌模式下即将支持屏幕共享".toastText()
            }
        ) {
            // If no MeetingScreenSharingController is registered, the click does nothing.
            liveContext.findComponent(MeetingScreenSharingController::class)?.run {
                switchScreenSharing(true)
            }
        }
    }

    fun videoQualitySetup(
        badgeView: TextView,
        delegate: GalmeNixDialogDelegate? = null,
        onDisabled: () -> Unit = {}
    ) {
        // When the controller is absent, no badge controller is created and the badge view is left
        // as it is.
        val controller = liveContext.findComponent(MeetingVideoQualityController::class)
        controller?.run {
            OptionsBadgeController(
                badgeView,
                R.mipmap.galmenix_ic_quality,
                selectedOptionLabel,
                liveContext.activity,
                null,
                onDisabled
            ) {
                // The options open first on the badge's context, then the delegate is shown if one
                // was given.
                controller.showOptions(badgeView.context)
                delegate?.show()
            }
        }
    }
}
