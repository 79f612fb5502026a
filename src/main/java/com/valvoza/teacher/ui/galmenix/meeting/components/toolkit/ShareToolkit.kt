/*
 * Makes the share button open the share helper for the room's activity and context once the
 * component is attached.
 */
package com.valvoza.teacher.ui.galmenix.meeting.components.toolkit

import android.view.View
import app.ext2.setOnSingleClickListener
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.requireActivity
import app.live.scene.SceneComponent
import com.valvoza.teacher.ui.galmenix.common.share.ComponentShareHelper

/** 分享按钮：shares the room's link. */
class ShareToolkit(private val button: View) : SceneComponent() {
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        // The activity is resolved at click time, not at attach.
        button.setOnSingleClickListener { ComponentShareHelper.open(liveContext.requireActivity(), liveContext) }
    }
}
