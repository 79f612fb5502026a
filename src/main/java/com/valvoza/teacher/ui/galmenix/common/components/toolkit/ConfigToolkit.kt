package com.valvoza.teacher.ui.galmenix.common.components.toolkit

import android.widget.ImageView
import app.ext2.setOnClick
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.requireActivity
import app.live.scene.SceneComponent
import galmenix.config.launch.GalmeNixConfigLauncher

/** The room's settings button: opens the config panel (prizes, beauty, clarity, screen sharing …). */
class ConfigToolkit(private val button: ImageView) : SceneComponent() {
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        button.setOnClick { GalmeNixConfigLauncher.showConfig(liveContext.requireActivity()) }
    }
}
