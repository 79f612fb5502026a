/*
 * Declares callbacks for microphone, camera, screen-share and hand state changes, which carry no
 * user id. It also declares callbacks for stream state, remote state and video view binding of a
 * given user.
 */
package app.bigclass.switchmap.video

import com.tencent.rtmp.ui.TXCloudVideoView

interface VideoEventListener {
    fun onMicStateChanged(enabled: Boolean)

    fun onCameraStateChanged(enabled: Boolean)

    fun onStreamStateChanged(userId: String, enabled: Boolean)

    /**
     * view is nullable, so a binding can arrive without a view.
     */
    fun onVideoViewBound(userId: String, enabled: Boolean, view: TXCloudVideoView?, flag: Boolean)

    fun onScreenShareChanged(enabled: Boolean)

    fun onHandStateChanged(enabled: Boolean)

    fun onRemoteStateChanged(userId: String, enabled: Boolean)
}
