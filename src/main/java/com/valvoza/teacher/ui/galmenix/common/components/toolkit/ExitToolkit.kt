/*
 * Wires one image button to the room's exit component when this scene component is added to a live
 * context.
 */
package com.valvoza.teacher.ui.galmenix.common.components.toolkit

import android.widget.ImageView
import app.ext2.setOnClick
import app.galmenix.plugin.context.LiveContext
import app.live.scene.SceneComponent
import com.valvoza.teacher.ui.galmenix.common.components.ExitRoomComponent

/** The room's exit button: asks the room's exit component to leave. */
class ExitToolkit(private val button: ImageView) : SceneComponent() {
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        // If no ExitRoomComponent is registered, the click does nothing.
        button.setOnClick { liveContext.getComponent(ExitRoomComponent::class)?.exitRoom() }
    }
}
