/*
 * Describes what an overlay shows: whether it is visible or dimmed, an optional icon and message,
 * and its interactive and retryable flags. Messages come from string resources and are resolved
 * once, when each object is first accessed.
 */
package app.slive.liveroom.state

import androidx.annotation.DrawableRes
import app.ext2.string
import com.valvoza.student.ui.slive.R

internal sealed class VideoState(
    val visible: Boolean = true,
    val dimmed: Boolean = false,
    @DrawableRes val iconRes: Int? = null,
    val message: CharSequence? = null,
    val interactive: Boolean = false,
    val retryable: Boolean = false
) {

    /**
     * Default is the only invisible state; LiveRoomState.hasStateOverlay keys on it.
     */
    object Default : VideoState(visible = false)

    /**
     * Visible with no icon, message or flags; UnavailableOverlay uses it.
     */
    object Unavailable : VideoState()

    /**
     * Error is the only state marked retryable.
     */
    object Error : VideoState(
        iconRes = R.mipmap.slive_ic_video_state_disconnect,
        message = string(R.string.slive_video_state_error),
        interactive = true,
        retryable = true
    )

    /**
     * Dimmed only, with no icon or message.
     */
    object Reconnecting : VideoState(dimmed = true)

    object Disconnected : VideoState(
        iconRes = R.mipmap.slive_ic_video_state_disconnect,
        message = string(R.string.slive_video_state_disconnect),
        interactive = true,
        retryable = false
    )

    object TeacherLeft : VideoState(
        iconRes = R.mipmap.slive_ic_video_state_playback,
        message = string(R.string.slive_video_state_teacher_left),
        interactive = false,
        retryable = false
    )

    object PreparingPlayback : VideoState(
        iconRes = R.mipmap.slive_ic_video_state_playback,
        message = string(R.string.slive_video_state_preparing_playback),
        interactive = true,
        retryable = false
    )

    object Finished : VideoState(
        iconRes = R.mipmap.slive_ic_video_state_finished,
        message = string(R.string.slive_video_state_finished),
        interactive = false,
        retryable = false
    )

    /**
     * Has a message but no icon.
     */
    object FinishedWithPlayback : VideoState(
        message = string(R.string.slive_video_state_finished_with_playback),
        interactive = false,
        retryable = false
    )
}
