package com.valvoza.teacher.ui.galmenix.common.live

import androidx.lifecycle.LiveData
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudListener

/** The room's audio/video SDK as the live component drives it: camera, mic, screen share, beauty, publishing. */
interface LiveSdk {
    data class NetworkQuality(val localQuality: Int, val remoteQualities: Map<String, Int>)

    data class Stats(val appCpu: Int, val systemCpu: Int, val rtt: Int, val upLoss: Int, val downLoss: Int)

    val networkQuality: LiveData<NetworkQuality>
    val stats: LiveData<Stats>

    /** False when there is no video view to preview on. */
    fun updateCamera(open: Boolean, front: Boolean): Boolean
    fun setCameraMirror(mirror: Boolean): Boolean
    fun setCameraFacing(front: Boolean)
    fun setMicOpen(open: Boolean)
    fun setScreenSharing(share: Boolean)
    fun setBeautyStyle(style: Int)
    fun setWhitenessLevel(level: Float)
    fun setSharpnessLevel(level: Float)
    fun setRuddyLevel(level: Float)

    /** True when another view was showing the camera, which the caller then closes first. */
    fun setVideoView(view: TXCloudVideoView?): Boolean
    fun snapshotVideo(userId: String?, streamType: Int, listener: TRTCCloudListener.TRTCSnapshotListener)
    fun startPublishing()
}
