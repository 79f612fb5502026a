/*
 * Callable that sets up the activity's views, finds the zoom guidance stub and passes it to the
 * guidance controller with a key and two callbacks, one hiding and one showing the status bar. It
 * then tells the activity that guidance was shown.
 */
package com.valvoza.app.ui

import android.view.ViewStub
import app.ext2.StatusBarUtils
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.controllers.GuidanceController

class GuidanceZoomCallback(
    private val activity: GalmeNixRoomPortraitActivity,
) : () -> Unit {
    override fun invoke() {
        activity.setupViews()
        val controller: GuidanceController = activity.guidanceController
        val stub = activity.findViewById<ViewStub>(R.id.guidanceZoomStub)
        controller.showZoomGuidance(
            "galmenix_guidance_zoom",
            stub,
            { StatusBarUtils.setStatusBarVisible(activity, false) },
            { StatusBarUtils.setStatusBarVisible(activity, true) },
        )
        activity.onGuidanceShown()
    }
}
