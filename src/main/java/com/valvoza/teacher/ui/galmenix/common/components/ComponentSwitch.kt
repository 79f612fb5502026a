package com.valvoza.teacher.ui.galmenix.common.components

import android.view.View
import androidx.lifecycle.Observer
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.activity
import com.valvoza.teacher.ui.galmenix.common.controllers.LiveStateController

/**
 * Shows [views] while the room's broadcasting state equals [shownWhileBroadcasting] and hides them
 * otherwise ([gone]: GONE, else INVISIBLE). With no LiveStateController the room counts as not
 * broadcasting.
 */
class ComponentSwitch(
    liveContext: LiveContext,
    private val shownWhileBroadcasting: Boolean,
    private val gone: Boolean,
    private val views: List<View>
) {
    init {
        val state = liveContext.getComponent(LiveStateController::class)
        val owner = liveContext.activity
        apply(state?.isBroadcasting == true)
        if (state != null && owner != null) {
            state.broadcastingState.observe(owner, Observer { apply(it == true) })
        }
    }

    private fun apply(broadcasting: Boolean) {
        val visibility = when {
            broadcasting == shownWhileBroadcasting -> View.VISIBLE
            gone -> View.GONE
            else -> View.INVISIBLE
        }
        views.forEach { it.visibility = visibility }
    }
}
