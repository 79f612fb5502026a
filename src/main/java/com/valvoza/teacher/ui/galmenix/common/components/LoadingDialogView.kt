/*
 * Shows a loading layout in a centre popup built on the room's activity, so the room must still
 * hold its activity when one is constructed.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import android.annotation.SuppressLint
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.requireActivity
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.valvoza.teacher.ui.galmenix.R

/** A loading spinner over the room; back does not close it. */
@SuppressLint("ViewConstructor")
class LoadingDialogView(liveContext: LiveContext) : CenterPopupView(liveContext.requireActivity()), XPopupCallback {
    override fun getImplLayoutId(): Int = R.layout.galmenix_dialog_loading

    /**
     * No setup runs when it is created or shown.
     */
    override fun onCreated() {}
    override fun beforeShow() {}
    override fun onBackPressed(): Boolean = true
}
