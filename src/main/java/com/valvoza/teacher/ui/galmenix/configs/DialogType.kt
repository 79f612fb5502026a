package com.valvoza.teacher.ui.galmenix.configs

/** Which panel GalmeNixConfigDialogLandscape opens: the whole menu, beauty, or definition. */
enum class DialogType { Whole, Beauty, Defin }
