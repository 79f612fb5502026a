/*
 * Declares the contract for entering and leaving a real-time room and for controlling remote
 * users' audio, video quality and views. Callers build a RoomInfo, enter the room and register
 * listeners for per-user events. exitRoom and release end the session.
 */
package app.trtc.room

import com.tencent.rtmp.ui.TXCloudVideoView

interface RoomControl {

    /**
     * Every callback has an empty default body, so implementers override only the events they
     * need.
     */
    interface UserEventListener {
        fun onUserEnter(userId: String) {}
        fun onUserExit(userId: String) {}
        fun onUserVideoAvailable(userId: String) {}
        fun onUserAudioAvailable(userId: String) {}

        fun onUserVideoMuted(userId: String, mute: Boolean) {}

        /**
         * Volumes are keyed by user id, with the combined level passed separately.
         */
        fun onRemoteVolumes(userVolumes: Map<String, Int>, totalVolume: Int) {}

        fun onUserSubStreamAvailable(userId: String, available: Boolean) {}
    }

    data class RoomInfo(
        val sdkAppId: Int,
        val roomId: Long,
        val userId: String,
        val userSign: String,
        val streamId: String
    )

    companion object {
        const val ROLE_ANCHOR = 1
        const val ROLE_AUDIENCE = 2
        const val ROLE_GUEST = 3
    }

    fun setRemoteQuality(userId: String, quality: Int)

    fun muteRemoteAudio(userId: String, mute: Boolean)

    fun setRemoteStreamParams(userId: String, streamType: Int, enable: Boolean)


    /**
     * The callback may be null and receives a success flag.
     */
    fun enterRoom(roomInfo: RoomInfo, callback: ((Boolean) -> Unit)?)

    fun addEventListener(listener: UserEventListener)

    fun exitRoom(callback: (() -> Unit)?)

    fun release()

    fun startRemoteView(userId: String, streamType: Int, view: TXCloudVideoView)

    fun removeEventListener(listener: UserEventListener)

}
