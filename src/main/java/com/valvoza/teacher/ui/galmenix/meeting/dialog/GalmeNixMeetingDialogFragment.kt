package com.valvoza.teacher.ui.galmenix.meeting.dialog

import com.valvoza.teacher.ui.galmenix.common.dialog.GalmeNixDialogFragment

abstract class GalmeNixMeetingDialogFragment: GalmeNixDialogFragment() {

    /**
     * Only delegates to the base teardown, so behaviour matches GalmeNixDialogFragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
