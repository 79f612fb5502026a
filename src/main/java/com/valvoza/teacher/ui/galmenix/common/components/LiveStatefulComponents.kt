/*
 * Helpers that create a ComponentSwitch over a set of views for a live context, each doing nothing
 * when no views are passed. The two GalmeNixScene variants run inside runWith and pass true as the
 * third argument, differing only in the second. The LiveContext form passes true then false.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import android.view.View
import com.valvoza.base.tools.ext.runWith
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.scene.GalmeNixScene

fun LiveContext.applyLiveComponents(vararg views: View) {
    if (views.isNotEmpty()) {
        ComponentSwitch(
            this,
            true,
            false,
            views.toList()
        )
    }
}

/**
 * The JvmName gives this plain-function form a distinct name for Java callers.
 */
@JvmName("applyLiveComponentsTo")
fun applyLiveComponents(liveContext: LiveContext, vararg views: View) = liveContext.applyLiveComponents(*views)

fun GalmeNixScene.broadcastingComponents(vararg views: View) {
    if (views.isNotEmpty()) {
        runWith {
            ComponentSwitch(
                liveContext,
                true,
                true,
                views.toList()
            )
        }
    }
}

fun GalmeNixScene.preparingComponents(vararg views: View) {
    if (views.isNotEmpty()) {
        runWith {
            ComponentSwitch(
                liveContext,
                false,
                true,
                views.toList()
            )
        }
    }
}
