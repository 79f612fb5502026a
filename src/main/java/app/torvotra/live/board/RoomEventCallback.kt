/*
 * Contract for room events about users: entry, exit, updates and messages, per-user audio, video,
 * volume and removal changes, and the local video switch. It also asks implementers for answers,
 * such as a user's view and whether a user is publishing, so callers query state through the same
 * interface.
 */
package app.torvotra.live.board

import android.view.View
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * 事件回调接口
 * 处理用户相关事件
 */
interface RoomEventCallback {
    /**
     * 用户加入房间回调
     * @param userInfo 用户信息
     */
    fun onUserEntered(userInfo: UserInfo)

    /**
     * 用户退出房间回调
     * @param userInfo 用户信息
     */
    fun onUserLeft(userInfo: UserInfo)

    /**
     * 收到房间消息回调
     * @param content 消息内容
     */
    fun onRoomMessage(content: String)

    /**
     * 用户信息更新回调
     * @param userInfo 用户信息
     */
    fun onUserUpdated(userInfo: UserInfo)

    fun getUserView(userId: String): View?

    fun onUserVolumeChanged(userId: String, volume: Int)

    /**
     * Receives the map from user id to video view, the map from user id to flag, and an optional
     * callback that takes a user id.
     */
    fun onUserViewsSynced(
        userViews: HashMap<String, TXCloudVideoView>,
        videoUsers: ConcurrentHashMap<String, Boolean>,
        onUserRemove: ((String) -> Unit)?
    )

    fun onUserVideoChanged(userId: String, isVideo: Boolean)

    fun onUserAudioChanged(userId: String, isAudio: Boolean)

    fun onLocalVideoChanged(isVideo: Boolean, userId: String)

    fun onUserRemoved(userId: String)

    fun isUserPublishing(userId: String): Boolean

    fun onVolumeReport(volumeInfo: TRTCCloudDef.TRTCVolumeInfo)

}
