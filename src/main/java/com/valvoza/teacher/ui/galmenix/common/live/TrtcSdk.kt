/*
 * Implements LiveSdk over TRTCCloud's shared instance, so every TrtcSdk drives the same engine.
 * The camera preview can act only after setVideoView has supplied a view. The class records which
 * camera was last asked for, so setCameraFacing switches only when the requested side differs.
 * networkQuality and stats start empty, and nothing in this class posts to them.
 */
package com.valvoza.teacher.ui.galmenix.common.live

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

/** LiveSdk on Tencent TRTC's shared instance; networkQuality and stats are posted by the room's TRTC listener. */
class TrtcSdk(context: Context) : LiveSdk {
    val trtc: TRTCCloud = TRTCCloud.sharedInstance(context)
    private var videoView: TXCloudVideoView? = null
    private var isFront = true

    override val networkQuality = MutableLiveData<LiveSdk.NetworkQuality>()
    override val stats = MutableLiveData<LiveSdk.Stats>()

    override fun updateCamera(open: Boolean, front: Boolean): Boolean {
        // Without a view, nothing is started or stopped and isFront is left unchanged; the false
        // result tells the caller.
        val view = videoView ?: return false
        if (open) trtc.startLocalPreview(front, view) else trtc.stopLocalPreview()
        // Recorded even when closing, so a later setCameraFacing compares against the side last
        // requested.
        isFront = front
        return true
    }

    override fun setCameraMirror(mirror: Boolean): Boolean {
        // TRTC_VIDEO_MIRROR_TYPE_ENABLE = 1, DISABLE = 2
        trtc.setLocalViewMirror(if (mirror) 1 else 2)
        // Returns true whatever mirror setting was passed.
        return true
    }

    override fun setCameraFacing(front: Boolean) {
        // switchCamera toggles sides, so this guard stops a repeated call for the same side from
        // flipping the camera back.
        if (front != isFront) {
            trtc.switchCamera()
            isFront = front
        }
    }

    override fun setMicOpen(open: Boolean) {
        // TRTC_AUDIO_QUALITY_DEFAULT = 2
        if (open) trtc.startLocalAudio(2) else trtc.stopLocalAudio()
    }

    override fun setScreenSharing(share: Boolean) {
        // Each start passes freshly built default encoder and screen-share parameters.
        if (share) trtc.startScreenCapture(TRTCCloudDef.TRTCVideoEncParam(), TRTCCloudDef.TRTCScreenShareParams())
        else trtc.stopScreenCapture()
    }

    override fun setBeautyStyle(style: Int) = trtc.beautyManager.setBeautyStyle(style)

    override fun setWhitenessLevel(level: Float) = trtc.beautyManager.setWhitenessLevel(level)

    /**
     * Only whether the level is above zero matters: 0.5f turns sharpness enhancement on, and 0f
     * turns it off.
     */
    override fun setSharpnessLevel(level: Float) = trtc.beautyManager.enableSharpnessEnhancement(level > 0f)

    override fun setRuddyLevel(level: Float) = trtc.beautyManager.setRuddyLevel(level)

    override fun setVideoView(view: TXCloudVideoView?): Boolean {
        // True only when a different view was already held. For example, setting the first view,
        // setting the same view again, or going from null to a view all return false.
        val replaced = videoView != null && videoView !== view
        videoView = view
        return replaced
    }

    override fun snapshotVideo(userId: String?, streamType: Int, listener: TRTCCloudListener.TRTCSnapshotListener) =
        trtc.snapshotVideo(userId, streamType, listener)

    override fun startPublishing() = trtc.startPublishing(null, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
}
