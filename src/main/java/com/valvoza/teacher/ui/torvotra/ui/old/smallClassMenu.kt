/*
 * A popup attached to an anchor view offers two class states, Wait and End, and shows the current
 * one in blue. onCreate binds each label to its status, then highlights the label whose text
 * equals currentStatus.text. A tap recolors the labels, closes the popup and passes the chosen
 * status and label text to menuCall.
 */
package com.valvoza.teacher.ui.torvotra.ui.old

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import app.ext2.onClick
import app.ext2.viewColor
import com.lxj.xpopup.core.AttachPopupView
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter

class smallClassMenu(
    context: Context,
    val currentStatus: LivePresenter.ClassStatus,
    val menuCall: (status: LivePresenter.ClassStatus, text: String) -> Unit
) : AttachPopupView(context) {


    /**
     * Only one label is highlighted, the first child of smallclass_contain whose text matches. If
     * none matches, every label keeps the title color.
     */
    private fun applyInit() {
        resetColor()
        val contain = findViewById<LinearLayout>(R.id.smallclass_contain)
        (0 until contain.childCount).map { contain.getChildAt(it) }
            .find { it is TextView && it.text == currentStatus.text }
            ?.let { (it as TextView).setTextColor(viewColor(R.color.torvotra_pen_blue)) }
    }

    /**
     * Child views that are not TextViews keep their color.
     */
    private fun resetColor() {
        val contain = findViewById<LinearLayout>(R.id.smallclass_contain)
        (0 until contain.childCount).map { contain.getChildAt(it) }.filter { it is TextView }
            .forEach {
                (it as TextView).setTextColor(viewColor(R.color.torvotra_title_text_color))
            }
    }

    override fun onCreate() {
        findViewById<TextView>(R.id.smallclass_state_not_finish).onClick {
            applyClick(findViewById<TextView>(R.id.smallclass_state_not_finish),
                LivePresenter.ClassStatus.Wait
            )
        }
        findViewById<TextView>(R.id.smallclass_state_finish).onClick {
            applyClick(findViewById<TextView>(R.id.smallclass_state_finish),
                LivePresenter.ClassStatus.End)
        }
        // The starting highlight is set once, when the popup is created.
        applyInit()
    }


    /**
     * Only the tapped label stays blue, because every label is reset first.
     */
    fun applyClick(tv: TextView, status: LivePresenter.ClassStatus) {
        resetColor()
        tv.setTextColor(viewColor(R.color.torvotra_pen_blue))
        // Reports the selection once the popup has been dismissed
        dismissWith { menuCall(status, tv.text.toString()) }
    }

    /**
     * The layout must hold smallclass_contain and both state labels, or the findViewById calls
     * above fail.
     */
    override fun getImplLayoutId(): Int = R.layout.torvotra_sort_menu_sc
}
