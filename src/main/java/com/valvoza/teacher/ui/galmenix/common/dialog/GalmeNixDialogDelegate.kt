package com.valvoza.teacher.ui.galmenix.common.dialog

/** The room dialogs' page stack, named so by the config panels that push pages into it. */
typealias GalmeNixDialogDelegate = galmenix.dialog.GalmeNixDialogManager
