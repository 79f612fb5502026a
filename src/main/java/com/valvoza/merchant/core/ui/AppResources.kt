package com.valvoza.merchant.core.ui

/**
 * The core UI's resources, over R.
 */
object AppResources {
    object Layout2 {
        val xe_loading_dialog_none = R.layout.xe_loading_dialog_none
        val xe_loading_dialog_opt = R.layout.xe_loading_dialog_opt
    }

    object Styleables {
        val ClearcallEditText = R.styleable.ClearcallEditText
        val ClearcallEditText_clear_icon = R.styleable.ClearcallEditText_clear_icon
    }
}
