/*
 * Closes the complaint web screen when the title bar's back button is clicked.
 */
package com.valvoza.student.ui.downloadcoursedata.web

import com.valvoza.base.ui.widget.TitleBar

class TitleBarCallback(
    private val activity: ComplaintWebActivity
) : TitleBar.OnTitleBarListener {
    override fun onBackClick() = activity.finish()
}
