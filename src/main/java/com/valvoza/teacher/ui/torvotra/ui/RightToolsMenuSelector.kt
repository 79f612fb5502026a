/*
 * Makes the right tools icon the activity's currently selected menu when invoked, looking the view
 * up by id each time.
 */
package com.valvoza.teacher.ui.torvotra.ui

import android.widget.ImageView
import com.valvoza.teacher.ui.torvotra.R

class RightToolsMenuSelector(private val parent: LiveClassOnCreateAction) : () -> Unit {
    override fun invoke() {
        parent.activity.setCurrentSelMenu(parent.activity.findViewById<ImageView>(R.id.right_tools_iv))
    }
}
