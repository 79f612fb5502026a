/*
 * Acts as a no-argument action that finds the HUD layer by its resource id and has the activity
 * pad it for the display notch.
 */
package com.valvoza.app.ui

import android.widget.FrameLayout
import app.window.applyNotchPadding
import com.valvoza.teacher.ui.dornetra.R

/**
 * Applies notch padding to the hudLayer.
 */
class HudNotchPaddingAction(private val activity: GalmeNixRoomLandscapeActivity) : () -> Unit {
    override fun invoke() {
        val hudLayer = activity.findViewById<FrameLayout>(R.id.hud_layer)
        activity.applyNotchPadding(hudLayer)
    }
}
