/*
 * Defines the room states as singleton objects. Each carries whether the view is visible or paused
 * and which VideoState overlay it shows; the overlays all extend StateOverlay.
 */
package app.slive.liveroom.state

internal sealed class LiveRoomState(
    val visible: Boolean = true,
    val paused: Boolean = false,
    val state: VideoState = VideoState.Default
) {

    /**
     * Takes the defaults, so it counts as visible.
     */
    object Initial : LiveRoomState()

    object Hidden : LiveRoomState(visible = false, paused = false)

    object Shown : LiveRoomState(visible = true, paused = false)

    object Paused : LiveRoomState(visible = false, paused = true)

    object Stopped : LiveRoomState(visible = false, paused = false)

    /**
     * Every overlay is invisible and unpaused at this level and is told apart only by its
     * VideoState; the other states keep VideoState.Default.
     */
    abstract class StateOverlay(state: VideoState) : LiveRoomState(visible = false, paused = false, state = state)

    object UnavailableOverlay : StateOverlay(VideoState.Unavailable)

    object ReconnectingOverlay : StateOverlay(VideoState.Reconnecting)

    object DisconnectedOverlay : StateOverlay(VideoState.Disconnected)

    object PreparingPlaybackOverlay : StateOverlay(VideoState.PreparingPlayback)

    object TeacherLeftOverlay : StateOverlay(VideoState.TeacherLeft)

    object FinishedOverlay : StateOverlay(VideoState.Finished)

    object FinishedWithPlaybackOverlay : StateOverlay(VideoState.FinishedWithPlayback)

    object ErrorOverlay : StateOverlay(VideoState.Error)
}
