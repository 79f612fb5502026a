/*
 * Wraps a LiveSdk and keeps the local camera, microphone, beauty and screen-sharing state in
 * LiveData for the UI to observe. The switch and set methods call the SDK and then post the new
 * value. Camera state is held in two preset CameraState objects, front and back. These are mutated
 * in place and posted as the current value, and cameraState stays empty until the first
 * switchCamera call. Beauty levels are kept on a 0 to 100 scale and converted to the SDK's 0 to 9
 * scale when applied.
 */
package com.valvoza.teacher.ui.galmenix.common.components.live

import android.graphics.Bitmap
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.PermissionUtils
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudListener
import app.galmenix.plugin.context.LiveComponent2
import com.valvoza.teacher.ui.galmenix.common.live.LiveSdk
import com.valvoza.teacher.ui.galmenix.common.utils.applyLevel
import com.valvoza.teacher.ui.galmenix.common.utils.toggleState

class LiveComponent(
    private val liveSdk: LiveSdk,
) : LiveComponent2 {
    companion object {

        const val BEAUTY_STYLE_SMOOTH = 0
        const val BEAUTY_STYLE_NATURE = 1
        const val BEAUTY_STYLE_PITU = 2

        /**
         * Equals BEAUTY_STYLE_NATURE.
         */
        const val DEFAULT_BEAUTY_STYLE = 1

        /**
         * Defaults are on the 0 to 100 scale; 78 becomes 78 / 100 * 9 = 7.02 when sent to the SDK.
         */
        const val DEFAULT_BEAUTY_SHARPNESS = 78
        const val DEFAULT_BEAUTY_WHITENESS = 78
        const val DEFAULT_BEAUTY_RUDDY = 78
    }

    /**
     * Linear scale with clamping: 50 gives 4.5, 100 gives 9, 150 gives 13.5 clamped to 9, and
     * negative input gives 0.
     */
    private fun toBeautyLevel(value: Int): Float {
        // 0 - 100 映射到 0 - 9
        return (value / 100f * 9f).coerceIn(0f, 9f)
    }

    /**
     * Mutable so one preset instance can be updated and reposted; each preset keeps its own open
     * and mirror flags across facing switches.
     */
    data class CameraState(
        val isFront: Boolean,
        var isOpen: Boolean = true,
        var isMirror: Boolean,
    )

    private val frontCameraState = CameraState(true, isMirror = true)
    private val backCameraState = CameraState(false, isMirror = false)
    /**
     * Same instance as frontCameraState, so changing the default also changes the front preset.
     */
    private val defaultCameraState = frontCameraState

    /**
     * Null until switchCamera runs once; the facing and mirror switches return null while it is
     * empty.
     */
    val cameraState = MutableLiveData<CameraState>()
    val cameraConfigEnabled = MutableLiveData(false)

    val isCameraOpen: Boolean
        get() = cameraState.value?.isOpen == true

    val micState = MutableLiveData(false)

    val isMicOpen: Boolean
        get() = micState.value == true

    val networkQuality: LiveData<LiveSdk.NetworkQuality>
        get() = this.liveSdk.networkQuality
    val stats: LiveData<LiveSdk.Stats>
        get() = this.liveSdk.stats

    val beautyState = MutableLiveData(false)
    val beautyStyle = MutableLiveData(DEFAULT_BEAUTY_STYLE)
    val beautyWhiteness = MutableLiveData(DEFAULT_BEAUTY_WHITENESS)
    val beautySharpness = MutableLiveData(DEFAULT_BEAUTY_SHARPNESS)
    val beautyRuddy = MutableLiveData(DEFAULT_BEAUTY_RUDDY)

    /** 是否在分享视频流 */
    var screenSharingState = MutableLiveData(false)

    /**
     * 请求开启悬浮窗权限。
     */
    private fun requestDrawOverlays(onGranted: () -> Boolean) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Granting runs onGranted through OverlayPermissionCallback; denial only shows a
            // toast.
            PermissionUtils.requestDrawOverlays(OverlayPermissionCallback(onGranted))
        } else {
            // 6.0以下不需要进行权限动态申请
            onGranted()
        }
    }

    /**
     * 控制摄像头开关
     *
     * 相机默认为开启状态
     */
    fun switchCamera(open: Boolean? = null): Boolean = cameraState.let { state ->
        var inited = false
        // An empty state marks the first call: the front preset is used and the SDK is called even
        // if the requested state equals the preset's. With open null on that first call, the
        // preset's true is toggled, so the camera is closed.
        val value = state.value ?: run {
            inited = true
            defaultCameraState
        }
        (open ?: !value.isOpen).also { open ->
            if (inited || value.isOpen != open) {
                // On SDK failure nothing is posted and the unchanged open flag is returned.
                if (liveSdk.updateCamera(open, value.isFront)) {
                    if (inited) {
                        // 第一次开启时进行镜像设置
                        liveSdk.setCameraMirror(value.isMirror)
                    }
                    // 更新值，通知UI
                    value.isOpen = open
                    // postValue delivers later on the main thread, so right after the first call
                    // cameraState.value can still be null, while later calls see the mutated
                    // preset at once.
                    state.postValue(value)

                    // Camera settings follow the last open state the SDK accepted.
                    cameraConfigEnabled.postValue(open)
                } else {
                    return value.isOpen
                }
            }
        }
    }

    /**
     * 控制摄像头方向
     */
    fun switchCameraFacing(front: Boolean? = null): Boolean? = cameraState.let { state ->
        state.value?.let { value ->
            (front ?: !value.isFront)!!.also { front ->
                if (value.isFront != front) {
                    (if (front) frontCameraState else backCameraState).also { value ->
                        liveSdk.setCameraFacing(value.isFront)
                        // The target preset's own isOpen is used, so the open state after the
                        // switch comes from that preset rather than from the one being left; the
                        // result of updateCamera is not checked.
                        liveSdk.updateCamera(value.isOpen, value.isFront)
                        liveSdk.setCameraMirror(value.isMirror)

                        state.postValue(value)
                    }
                }
            }
        }
    }

    /**
     * 控制摄像头镜像
     *
     * 前置摄像头：默认镜像
     *
     * 后置摄像头：默认非镜像
     */
    fun switchCameraMirror(mirror: Boolean? = null): Boolean? = cameraState.let { state ->
        state.value?.let { value ->
            (mirror ?: !value.isMirror)!!.also { mirror ->
                if (value.isMirror != mirror) {
                    // Mirror is stored on the current preset, so it is kept when facing is
                    // switched away and back; on failure the old flag is returned.
                    if (liveSdk.setCameraMirror(mirror)) {
                        value.isMirror = mirror

                        state.postValue(value)
                    } else {
                        return value.isMirror
                    }
                }
            }
        }
    }

    /**
     * 控制麦克风开关
     */
    fun switchMic(open: Boolean? = null): Boolean? = micState.toggleState(open) { open ->
        this.liveSdk.setMicOpen(open)
    }

    fun switchScreenSharing(share: Boolean? = null): Boolean? {
        // Order matters: the camera is closed before sharing starts, and sharing is stopped before
        // the camera is reopened.
        return screenSharingState.toggleState(share) { share ->
            if (share) {
                // 关闭摄像头
                this.switchCamera(open = false)
                this.liveSdk.setScreenSharing(true)
            } else {
                // 关闭屏幕分享
                this.liveSdk.setScreenSharing(false)
                // 打开摄像头
                this.switchCamera(open = true)
            }
        }
    }

    /**
     * Only the style and the three levels are reset; the beauty on/off state is left as is.
     */
    fun resetBeauty() {
        setBeautyStyle(DEFAULT_BEAUTY_STYLE)
        setBeautyWhiteness(DEFAULT_BEAUTY_WHITENESS)
        setBeautySharpness(DEFAULT_BEAUTY_SHARPNESS)
        setBeautyRuddy(DEFAULT_BEAUTY_RUDDY)
    }

    /**
     * 控制美颜开关
     */
    fun switchBeauty(open: Boolean? = null): Boolean? = beautyState.value?.let { value ->
        (open ?: !value)!!.also { open ->
            if (value != open) {
                // Enabling re-sends the stored levels, using 0 for a missing one; disabling sends
                // 0 for all three but keeps the stored values, so a later enable restores them.
                // Neither path changes the style.
                if (open) {
                    this.liveSdk.setWhitenessLevel(beautyWhiteness.value
                        ?.let { toBeautyLevel(it) } ?: 0f)
                    this.liveSdk.setSharpnessLevel(beautySharpness.value
                        ?.let { toBeautyLevel(it) } ?: 0f)
                    this.liveSdk.setRuddyLevel(beautyRuddy.value
                        ?.let { toBeautyLevel(it) } ?: 0f)
                } else {
                    this.liveSdk.setWhitenessLevel(0f)
                    this.liveSdk.setSharpnessLevel(0f)
                    this.liveSdk.setRuddyLevel(0f)
                }

                beautyState.postValue(open)
            }
        }
    }

    /**
     * The style code goes to the SDK unscaled, unlike the levels.
     */
    fun setBeautyStyle(style: Int) {
        beautyStyle.applyLevel(style) {
            liveSdk.setBeautyStyle(it)
        }
    }

    /**
     * 美白水平值，范围0 - 100
     */
    fun setBeautyWhiteness(value: Int) {
        beautyWhiteness.applyLevel(value) {
            liveSdk.setWhitenessLevel(toBeautyLevel(it))
        }
    }

    /**
     * 锐化水平值，范围0 - 100
     */
    fun setBeautySharpness(value: Int) {
        beautySharpness.applyLevel(value) {
            liveSdk.setSharpnessLevel(toBeautyLevel(it))
        }
    }

    /**
     * 红润水平值，范围0 - 100
     */
    fun setBeautyRuddy(value: Int) {
        beautyRuddy.applyLevel(value) {
            liveSdk.setRuddyLevel(toBeautyLevel(it))
        }
    }

    /**
     * When the SDK reports the view was set, the front camera is first closed; a non-null view
     * then reapplies the current or default camera state, so passing null leaves the camera closed
     * in that case.
     */
    fun setVideoView(videoView: TXCloudVideoView?) {
        if (liveSdk.setVideoView(videoView)) {
            liveSdk.updateCamera(false, true)
        }
        videoView?.let {
            (cameraState.value ?: defaultCameraState).apply {
                liveSdk.updateCamera(isOpen, isFront)
            }
        }
    }

    /**
     * Pass-through; the listener is handed to the SDK unchanged.
     */
    fun snapshotVideo(userId: String?, streamType: Int, listener: TRTCCloudListener.TRTCSnapshotListener) {
        liveSdk.snapshotVideo(userId, streamType, listener)
    }

    fun startPublishing() {
        liveSdk.startPublishing()
    }

    /**
     * The methods from here on are thin aliases over the members above.
     */
    fun setLocalVideoView(videoView: TXCloudVideoView?) = setVideoView(videoView)

    /**
     * The lambda becomes the snapshot listener and forwards the bitmap it receives.
     */
    fun snapshot(userId: String?, streamType: Int, onComplete: (Bitmap?) -> Unit) =
        snapshotVideo(userId, streamType) { onComplete(it) }

    fun isCameraOn(): Boolean = isCameraOpen

    fun isMicOn(): Boolean = isMicOpen

    /**
     * The Boolean result of switchMic is discarded.
     */
    fun setMicEnabled(enable: Boolean) {
        switchMic(enable)
    }
}
