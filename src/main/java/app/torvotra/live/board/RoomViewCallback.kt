/*
 * Contract through which room logic drives the participant views: adding, deleting and updating
 * users, stopped streams, role switches, and mic, camera, network, volume and zoom changes. It
 * also answers queries by user id through getUserView and hasUserView, so a caller can look up a
 * view before acting on it.
 */
package app.torvotra.live.board

import android.view.View
import android.widget.RelativeLayout
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.model.UserInfo.Zoom
import java.util.concurrent.ConcurrentHashMap

/**
 * 视图配置回调接口
 * 处理用户视图和布局相关事件
 */
interface RoomViewCallback {
    /**
     * 用户加入回调
     * @param userInfo 用户信息
     */
    fun onUserAdded(userInfo: UserInfo)

    /**
     * 用户删除回调
     * @param userInfo 用户信息
     */
    fun onUserDeleted(userInfo: UserInfo)

    /**
     * 请求停止视频流回调
     * @param userId 用户ID
     */
    fun onStreamStopped(userId: String)

    /**
     * 用户信息更新回调
     * @param userInfo 用户信息
     */
    fun onUserUpdated(userInfo: UserInfo)

    /**
     * 角色变更回调
     * @param isStudent 是否为学生角色
     * @param userId 用户ID
     */
    fun onRoleChanged(isStudent: Boolean, userId: String)

    /**
     * 用户停止推流回调
     * @param userId 用户ID
     */
    fun onUserStopped(userId: String)

    fun getUserView(userId: String): View?

    fun onVolumeUpdate(quality: TRTCCloudDef.TRTCVolumeInfo)

    fun onUserMicChanged(userId: String, isMic: Boolean)

    fun onUserCameraChanged(userId: String, isCamera: Boolean)

    fun onUserNetworkChanged(userId: String, networkQuality: Int)

    /**
     * Receives three maps keyed by user id (containers, video views and video flags) and an
     * optional callback that takes a user id. The same id should appear across the maps for one
     * user.
     */
    fun onUserViewsRefreshed(
        userViews: HashMap<String, RelativeLayout>,
        userVideoViews: HashMap<String, TXCloudVideoView>,
        userVideoFlag: ConcurrentHashMap<String, Boolean>,
        onUserRemove: ((String) -> Unit)?
    )

    fun onZoomStateChanged(isZoom: Boolean, userId: String, zoom: Zoom)

    /**
     * Takes the same arguments as onZoomStateChanged and onZoomChangedLocal. Each of the three is
     * a separate entry point.
     */
    fun onZoomChanged(isZoom: Boolean, userId: String, zoom: Zoom)

    fun onZoomChangedLocal(isZoom: Boolean, userId: String, zoom: Zoom)

    fun hasUserView(userId: String): Boolean

}
