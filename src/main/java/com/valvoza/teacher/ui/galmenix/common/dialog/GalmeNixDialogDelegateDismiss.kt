package com.valvoza.teacher.ui.galmenix.common.dialog

// Bound reference to the delegate's dialog property
internal fun GalmeNixDialogDelegate.dismissDialogProperty() = ::dialog
