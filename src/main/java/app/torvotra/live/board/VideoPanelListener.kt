/*
 * Per-user callbacks for camera, audio, volume and screen-share changes, plus lookups of a user's
 * index and view, local mute, and view removal.
 */
package app.torvotra.live.board

import android.view.View

interface VideoPanelListener {

    fun onCameraStateChanged(hasVideo: Boolean, userId: String)

    fun onAudioStateChanged(audioEnable: Boolean, userId: String)

    fun onVolumeChanged(userId: String, volume: Int)

    fun onScreenShareChanged(enable: Boolean, userId: String)

    fun getUserIndex(userId: String): Int

    fun findUserView(userId: String): View?

    fun setLocalMuted(mute: Boolean)

    fun removeUserView(userId: String)
}
