package com.valvoza.teacher.ui.galmenix.common.components

import android.view.View
import app.galmenix.scene.clearScreen
import com.valvoza.teacher.ui.galmenix.common.scene.GalmeNixScene

/** Hides the scene's overlay views while the screen is cleared. */
object ViewBinder {
    fun bind(scene: GalmeNixScene, vararg views: View) {
        scene.liveContext.clearScreen?.observe(scene.viewLifecycleOwner, *views)
    }
}
