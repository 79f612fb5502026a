/*
 * On each call, finds the right tools icon by id and passes it to setCurrentSelMenu on the
 * activity.
 */
package com.valvoza.teacher.ui.torvotra.ui

import android.widget.ImageView
import com.valvoza.teacher.ui.torvotra.R

class SelectRightToolsMenu(private val parent: LiveClassOnCreateAction) : () -> Unit {
    override fun invoke() {
        parent.activity.setCurrentSelMenu(parent.activity.findViewById<ImageView>(R.id.right_tools_iv))
    }
}
