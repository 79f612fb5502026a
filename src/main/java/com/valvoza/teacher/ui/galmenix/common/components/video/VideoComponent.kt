package com.valvoza.teacher.ui.galmenix.common.components.video

import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.liveComponent
import app.live.scene.SceneComponent

/** Opens the local camera when the broadcasting scene is set up. */
class VideoComponent : SceneComponent() {
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        liveContext.liveComponent?.switchCamera(true)
    }
}
