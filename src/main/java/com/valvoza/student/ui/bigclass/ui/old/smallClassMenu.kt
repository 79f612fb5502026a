/*
 * Shows a popup menu of class-status entries attached to an anchor view, and draws in blue the
 * entry whose text equals the current status's desc. Only the two entries for Wait and End react
 * to taps. A tap recolors the entries and closes the popup. Once the popup has closed, it passes
 * the chosen status and the tapped entry's text to menuCall.
 */
package com.valvoza.student.ui.bigclass.ui.old

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import app.ext2.onClick
import app.ext2.viewColor
import com.lxj.xpopup.core.AttachPopupView
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.presenter.LivePresenter

@SuppressLint("ViewConstructor")
class smallClassMenu(
    context: Context,
    val currentStatus: LivePresenter.ClassStatus,
    val menuCall: (LivePresenter.ClassStatus, String) -> Unit
) :
    AttachPopupView(context) {

    // Highlights the entry whose text matches the current status
    private fun applyInit() {
        // Clear every entry first, so only the match ends up blue. If no child's text equals
        // currentStatus.desc, every entry keeps the default color.
        resetColor()
        // The first direct child whose text equals the desc wins. Non-TextView children are
        // skipped, and on a miss the result is null, so nothing gets recolored.
        findViewById<ViewGroup>(R.id.smallclass_contain)
            .let { parent ->
                (0 until parent.childCount)
                    .map { parent.getChildAt(it) }
                    .firstOrNull { it is TextView && it.text == currentStatus.desc }
                    .let {
                        (it as? TextView).also {
                            it?.setTextColor(viewColor(R.color.bigclass_pen_blue))
                        }
                    }
            }
    }

    /**
     * Both listeners are wired first, and the initial highlight from applyInit is applied last,
     * after the layout views have been looked up.
     */
    override fun onCreate() {
        findViewById<TextView>(R.id.smallclass_state_not_finish).onClick {
            applyClick(
                findViewById<TextView>(R.id.smallclass_state_not_finish),
                LivePresenter.ClassStatus.Wait
            )
        }
        findViewById<TextView>(R.id.smallclass_state_finish).onClick {
            applyClick(
                findViewById<TextView>(R.id.smallclass_state_finish),
                LivePresenter.ClassStatus.End
            )
        }
        applyInit()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.bigclass_sort_menu_sc
    }

    /**
     * Only direct TextView children of the container go back to the title color. Views nested
     * deeper keep whatever color they had.
     */
    private fun resetColor() {
        findViewById<ViewGroup>(R.id.smallclass_contain)
            .let { parent -> (0 until parent.childCount).map { parent.getChildAt(it) } }
            .filterIsInstance<TextView>()
            .forEach {
                it.setTextColor(viewColor(R.color.bigclass_title_text_color))
            }
    }

    fun applyClick(tv: TextView, status: LivePresenter.ClassStatus) {
        resetColor()
        tv.setTextColor(viewColor(R.color.bigclass_pen_blue))
        // menuCall runs only after the dismiss finishes, so the caller sees the popup already
        // closed. For example, tapping the finish entry yields End together with that entry's
        // current text.
        dismissWith {
            menuCall(status, tv.text.toString())
        }
    }

}
