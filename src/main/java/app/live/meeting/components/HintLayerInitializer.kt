/*
 * When added to a LiveContext, attaches a HostOnlineStateMask to the FrameHolder's frame; if the
 * FrameHolder or its frame is missing, no mask is created.
 */
package app.live.meeting.components

import live.meeting.mic.ui.FrameHolder
import app.live.scene.SceneComponent
import app.galmenix.plugin.context.LiveContext

class HintLayerInitializer : SceneComponent() {
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        liveContext.getComponent(FrameHolder::class)?.frame?.let {
            HostOnlineStateMask(liveContext, it)
        }
    }
}
