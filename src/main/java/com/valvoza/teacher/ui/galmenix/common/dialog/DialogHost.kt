package com.valvoza.teacher.ui.galmenix.common.dialog

/** What GalmeNixDialogCenter forwards its popup's life to. */
interface DialogHost {
    fun onPopupCreated()
    fun onPopupShown()
    fun onPopupDismissed()
    fun handleBackPressed(): Boolean
}
