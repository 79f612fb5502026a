/*
 * A popup menu that lists course and lesson options as TextViews in one container. When created,
 * it wires both click handlers and marks the option matching currentStatus in blue. A click
 * recolors the options, closes the popup, and then passes the chosen status and the option's text
 * to menuCall.
 */
package com.valvoza.teacher.ui.torvotra.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import app.ext2.setOnClick
import app.ext2.viewColor
import com.lxj.xpopup.core.AttachPopupView
import com.valvoza.teacher.ui.torvotra.R
import kotlinx.android.synthetic.main.torvotra_sort_menu_course.view.*

class AllClassMenu(context: Context, val currentStatus: AllClassStatus, val menuCall: (AllClassStatus, String) -> Unit): AttachPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.torvotra_sort_menu_course

    // Matching is done by the shown text against currentStatus.label. Only the first match is
    // colored, and if none matches, every option keeps the default color.
    private fun applyInit() {
        resetColor()
        val group: ViewGroup = alltbigclass_contain
        (0 until group.childCount).map { group.getChildAt(it) }.find {
            it is TextView && it.text==currentStatus.label
        }?.let {
            (it as TextView).setTextColor(viewColor(R.color.torvotra_pen_blue))
        }
    }

    private fun resetColor() {
        val group: ViewGroup = alltbigclass_contain
        (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance<TextView>().forEach {
            it.setTextColor(viewColor(R.color.torvotra_title_text_color))
        }
    }

    override fun onCreate() {
        course.setOnClick {
            applyClick(course, AllClassStatus.course)
        }
        lesson.setOnClick {
            applyClick(lesson, AllClassStatus.lesson)
        }
        applyInit()
    }

    fun applyClick(tv: TextView, status: AllClassStatus) {
        resetColor()
        tv.setTextColor(viewColor(R.color.torvotra_pen_blue))
        // menuCall runs in the dismiss callback, so it fires only after the popup has closed.
        dismissWith {
            menuCall(status, tv.text.toString())
        }
    }

}
