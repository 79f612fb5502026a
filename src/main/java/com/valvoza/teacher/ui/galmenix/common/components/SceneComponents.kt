package com.valvoza.teacher.ui.galmenix.common.components

import android.view.View
import com.valvoza.teacher.ui.galmenix.common.scene.GalmeNixScene

/** The views of the preparing state: shown until the live starts. */
fun GalmeNixScene.applyPreparingComponents(vararg views: View) {
    ComponentSwitch(liveContext, false, true, views.toList())
}

/** The views of the broadcasting state: shown once the live has started. */
fun GalmeNixScene.applyBroadcastingComponents(vararg views: View) {
    ComponentSwitch(liveContext, true, true, views.toList())
}
