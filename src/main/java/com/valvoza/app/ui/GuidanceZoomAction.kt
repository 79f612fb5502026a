/*
 * Acts as a no-argument action that sets up the activity's views, passes the zoom guidance stub
 * and its key to the activity's guidance controller, then sets up listeners.
 */
package com.valvoza.app.ui

import android.view.ViewStub
import app.ext2.setFullscreen
import com.valvoza.teacher.ui.dornetra.R

/**
 * Shows the zoom guidance overlay, leaving fullscreen while it is visible.
 */
class GuidanceZoomAction(private val activity: GalmeNixRoomLandscapeActivity) : () -> Unit {
    override fun invoke() {
        activity.initViews()
        val controller = activity.guidanceController
        val guidanceZoomStub = activity.findViewById<ViewStub>(R.id.guidanceZoomStub)
        // The two callbacks switch fullscreen off and then back on; the controller decides when
        // each runs.
        controller.show(
            "galmenix_guidance_zoom",
            guidanceZoomStub,
            { activity.setFullscreen(false) },
            { activity.setFullscreen(true) }
        )
        activity.initListeners()
    }
}
