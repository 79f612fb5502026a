/*
 * Declares callbacks for users entering, updating and leaving a room, and for per-channel audio,
 * video, role, selection, speaking and volume events. It also declares queries the implementer
 * answers about render views and mute state. Note that onSpeakingChanged takes the flag before the
 * channel id.
 */
package app.bigclass.switchmap.video

import android.view.View
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.valvoza.student.ui.bigclass.model.UserInfo
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

interface RoomUserListener {
    fun onUserEnter(data: UserInfo)
    fun onUserUpdate(data: UserInfo)
    fun onUserLeave(data: UserInfo)
    fun onVideoStateChanged(channelId: String, isOpen: Boolean)
    fun onUserSelected(channelId: String)
    fun onAudioStateChanged(channelId: String, isVoiceOpen: Boolean)
    fun onUserRoleChanged(channelId: String, newRole: Int)

    /**
     * The return type is nullable, so callers must handle a channel with no view.
     */
    fun getUserRenderView(channelId: String): View?


    fun onSpeakingChanged(speaking: Boolean, channelId: String)
    fun isUserMuted(channelId: String): Boolean
    /**
     * Receives the video view map and the video state map together, both keyed by String.
     */
    fun onVideoMapsChanged(
        videoViews: HashMap<String, TXCloudVideoView>,
        videoStates: ConcurrentHashMap<String, Boolean?>,
    )

    fun onVolumeChanged(volumeInfo: TRTCCloudDef.TRTCVolumeInfo)
}
