package com.valvoza.teacher.ui.galmenix.common.components

import android.view.ViewGroup
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.R

/** Covers the local user's video slot while the screen is shared (the camera picture is not sent). */
class ScreenSharingMask(liveContext: LiveContext, parentView: ViewGroup) : BaseMask(parentView) {

    override fun getLayoutId(): Int = R.layout.mask_screen_sharing

    fun release() = remove()
}
