package com.valvoza.teacher.ui.galmenix.meeting.dialog

import androidx.lifecycle.ViewModelProviders
import app.galmenix.plugin.context.LiveContext
import app.galmenix.plugin.context.LiveContextViewModel
import com.valvoza.teacher.ui.galmenix.common.dialog.GalmeNixDialogFragment
import galmenix.dialog.GalmeNixDialogManager

abstract class GalmeNixMeetingDialogFragment: GalmeNixDialogFragment() {

    /** The room's LiveContext, held by its activity's view model. */
    fun getMeetingScope(): LiveContext =
        ViewModelProviders.of(requireActivity()).get(LiveContextViewModel::class.java).liveContext

    /** The manager of the dialog this page lies in. */
    fun getDialogHolder(): GalmeNixDialogManager? = dialogHost

    /** Runs once the page's view exists. */
    open fun onInit() {}

    override fun onViewCreated() {
        super.onViewCreated()
        onInit()
    }

    /**
     * Only delegates to the base teardown, so behaviour matches GalmeNixDialogFragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
