/*
 * Switches the activity in and out of fullscreen and asks an optional interceptor first.
 * setScreenOrientation gets true only when entering fullscreen with no player or a player that is
 * not vertical.
 */
package live.room.widgets

import android.app.Activity
import app.window.setFullscreen
import app.window.setScreenOrientation
import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer

class FullscreenController(
        private val activity: Activity,
        private val interceptor: ((Boolean) -> Boolean)? = null
) {
    var player: SVideoPlayer? = null
    private var isFullscreen = false
    val isPaused: Boolean
        get() {
            // True when there is no player or the video is not vertical.
            return player?.isVerticalVideo() != true
        }

    fun setFullscreen(fullScreen: Boolean) {
        // Requesting the current state does nothing; an interceptor returning true cancels the
        // switch and leaves isFullscreen unchanged.
        if (isFullscreen == fullScreen) return
        if (interceptor?.invoke(fullScreen) == true) return
        activity.setFullscreen(fullScreen)
        activity.setScreenOrientation(fullScreen && isPaused)
        isFullscreen = fullScreen
    }

    fun toggle() {
        setFullscreen(!isFullscreen)
    }
}
