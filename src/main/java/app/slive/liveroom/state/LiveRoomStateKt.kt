/*
 * True for each overlay declared here, since only overlays carry a non-Default VideoState.
 */
package app.slive.liveroom.state

internal val LiveRoomState.hasStateOverlay: Boolean
    get() = state != VideoState.Default
