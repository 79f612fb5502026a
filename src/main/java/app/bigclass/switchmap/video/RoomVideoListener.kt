/*
 * Declares the callbacks a video area receives when users are added, removed or updated. It also
 * covers per-channel audio, video, role, focus, zoom and speaking changes, and TRTC volume
 * reports.
 */
package app.bigclass.switchmap.video

import android.view.View
import android.widget.RelativeLayout
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.valvoza.student.ui.bigclass.model.UserInfo
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

interface RoomVideoListener {
    fun onZoomChanged(isSelf: Boolean, channelId: String, zoom: UserInfo.Zoom)
    fun onUserAdded(data: UserInfo)

    fun onUserRemoved(data: UserInfo)

    fun onUserUpdated(data: UserInfo)

    /**
     * Hands over the container, video view and video state maps in a single call, each keyed by
     * String.
     */
    fun onVideoViewsChanged(
        containers: HashMap<String, RelativeLayout>,
        videoViews: HashMap<String, TXCloudVideoView>,
        videoStates: ConcurrentHashMap<String, Boolean?>,
    )

    fun onAudioChanged(channelId: String, isOpen: Boolean)
    fun onVideoChanged(channelId: String, isOpen: Boolean)
    fun onRoleChanged(channelId: String, newRole: Int)
    fun onUserFocused(channelId: String)

    /**
     * Lets the caller ask the implementer whether a channel's user is visible.
     */
    fun isUserVisible(channelId: String): Boolean

    /**
     * The return type is nullable, so callers must handle a missing view.
     */
    fun getUserRenderView(channelId: String): View?


    fun onSpeakingUpdate(speaking: Boolean, channelId: String)

    /**
     * Takes the same parameters as onZoomChanged.
     */
    fun onZoomUpdated(isSelf: Boolean, channelId: String, zoom: UserInfo.Zoom)
    // 音量回调
    fun onVolumeUpdate(volumeInfo: TRTCCloudDef.TRTCVolumeInfo)
}
