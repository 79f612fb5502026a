package com.valvoza.teacher.ui.galmenix.configs

import android.view.View

/**
 * Click handler for one beauty item; the index is fixed when the handler is built.
 */
class BeautyItemClick(
    private val index: Int,
    private val landscape: GalmeNixConfigDialogLandscape
) : (View) -> Unit {

    override fun invoke(view: View) {
        // only the item index is passed, the other arguments keep their defaults
        landscape.selectBeautyItem(index = index)
    }
}
