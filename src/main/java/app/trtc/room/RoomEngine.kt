/*
 * Declares local media control for a room session: beauty filters, local preview and mirroring,
 * and snapshots. Statistics and network quality are exposed as LiveData. Most setters return a
 * Boolean result rather than throwing.
 */
package app.trtc.room

import androidx.lifecycle.LiveData

import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudListener

interface RoomEngine {

    /**
     * Remote qualities are keyed by user id, next to the local value.
     */
    data class NetworkQuality(
        val localQuality: Int,
        val remoteQualities: Map<String, Int>
    )

    data class Stats(
        val appCpu: Int,
        val systemCpu: Int,
        val rtt: Int,
        val upLoss: Int,
        val downLoss: Int,
        val sendBytes: Long,
        val receiveBytes: Long
    )

    companion object {
        const val STATE_IDLE = 0
        const val STATE_STARTED = 1
        const val STATE_STOPPED = 2
    }

    fun enableBeauty(enable: Boolean): Boolean
    fun setBeautyLevel(level: Float): Boolean
    fun setLocalView(view: TXCloudVideoView?): Boolean
    /**
     * The image comes back through the listener rather than a return value, and the signature
     * allows a null userId.
     */
    fun snapshotVideo(
        userId: String?,
        streamType: Int,
        listener: TRTCCloudListener.TRTCSnapshotListener
    )

    fun enableWhitening(enable: Boolean): Boolean
    fun stopStats()
    fun enableSharpen(enable: Boolean): Boolean
    fun enableMirror(enable: Boolean): Boolean
    fun setWhitenessLevel(level: Float): Boolean

    /**
     * Both stats and network quality are LiveData, so observers receive updates on the main
     * thread.
     */
    val stats: LiveData<Stats>
    fun observeNetworkQuality(): LiveData<NetworkQuality>
    fun setRuddyLevel(level: Float): Boolean
    fun setBeautyStyle(style: Int): Boolean
    /**
     * Mirroring is set together with enabling local video in one call.
     */
    fun setLocalVideo(
        enable: Boolean,
        mirror: Boolean
    ): Boolean
}
