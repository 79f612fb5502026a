package com.valvoza.teacher.ui.galmenix.pusher.components

import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.video.VideoArea
import com.valvoza.teacher.ui.galmenix.common.components.video.VideoSlot

/** The pusher's own camera slot in the video area, which the room's menus (camera, mirror, setup) act on. */
class LiveMenuController : BaseLiveComponent() {
    private var slot: VideoSlot? = null

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        slot = liveContext.getComponent(VideoArea::class)?.showSlotInRowOne()
    }

    fun videoSlot(): VideoSlot? = slot
}

/** The scene's quick setup panel (title, share, switches), shown while the live is being prepared. */
class SetupPanelController(val panel: android.view.View) : BaseLiveComponent()
