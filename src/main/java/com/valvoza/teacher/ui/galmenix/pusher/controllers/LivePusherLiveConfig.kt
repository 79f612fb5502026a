package com.valvoza.teacher.ui.galmenix.pusher.controllers

import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.scene.liveComponent

/** The pusher's own settings for the live (beauty); a new lecturer starts from the defaults. */
class LivePusherLiveConfig : BaseLiveComponent() {
    fun reset() {
        liveContext.liveComponent?.resetBeauty()
    }
}
