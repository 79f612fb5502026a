/*
 * Popup menu with course and lesson entries: on creation it highlights the entry matching the
 * current status, and a tap recolors the entries, dismisses the popup and then reports the choice
 * through menuCall.
 */
package com.valvoza.student.ui.bigclass.ui

import android.content.Context
import android.widget.TextView
import app.ext2.onClick
import app.ext2.viewColor
import com.lxj.xpopup.core.AttachPopupView
import com.valvoza.student.ui.bigclass.R
import kotlinx.android.synthetic.main.bigclass_sort_menu_course.view.*

class AllClassMenu(
    context: Context,
    val currentStatus: AllClassStatus,
    val menuCall: (AllClassStatus, String) -> Unit
) : AttachPopupView(context) {

    override fun onCreate() {
        course.onClick {
            applyClick(course, AllClassStatus.course)
        }
        lesson.onClick {
            applyClick(lesson, AllClassStatus.lesson)
        }

        applyInit()
    }

    private fun applyInit() {

        resetColor()

        // Highlights only the first TextView whose text equals currentStatus.title; if none match,
        // every entry keeps the default color.
        val contain = allBigclass_contain
        (0 until contain.childCount)
            .map { contain.getChildAt(it) }
            .firstOrNull { it is TextView && it.text == currentStatus.title }
            ?.let { it as TextView }
            ?.setTextColor(viewColor(R.color.bigclass_pen_blue))
    }

    private fun resetColor() {
        val contain = allBigclass_contain
        (0 until contain.childCount)
            .map { contain.getChildAt(it) }
            .filter { it is TextView }
            .forEach {
                (it as TextView).setTextColor(viewColor(R.color.bigclass_title_text_color))
            }
    }

    fun applyClick(tv: TextView, status: AllClassStatus) {
        resetColor()
        tv.setTextColor(viewColor(R.color.bigclass_pen_blue))
        // menuCall runs in the dismiss callback, so the caller receives the status and the tapped
        // label after the popup is gone.
        dismissWith {
            menuCall(status, tv.text.toString())
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.bigclass_sort_menu_course
    }
}
