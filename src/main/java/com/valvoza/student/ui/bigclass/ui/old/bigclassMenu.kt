/*
 * Shows an attached popup menu of four class-status filters and reports the user's pick through
 * menuCall. When the popup is created, each option gets a click handler, and the entry whose text
 * equals currentStatus.desc is highlighted. A click resets the TextViews in the menu container to
 * the default color, paints the clicked one blue, then dismisses the popup and passes on the
 * status and the option's visible label. Every highlight runs resetColor first, so earlier
 * highlights in the container are cleared.
 */
package com.valvoza.student.ui.bigclass.ui.old

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import app.ext2.viewClick
import app.ext2.viewColor
import com.lxj.xpopup.core.AttachPopupView
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.presenter.LivePresenter

/**
 * menuCall receives the clicked status and the option's displayed text, not the status's desc.
 * currentStatus is read only for the initial highlight.
 */
class bigclassMenu(context: Context, val currentStatus: LivePresenter.ClassStatus, val menuCall: (LivePresenter.ClassStatus,String) -> Unit) : AttachPopupView(context) {

    override fun getImplLayoutId() = R.layout.bigclass_sort_menu_bc

    /**
     * The four handlers differ only in view id and status; for example, the not-finish entry maps
     * to Wait.
     */
    override fun onCreate() {
        findViewById<TextView>(R.id.bigclass_state_all).viewClick {
            applyClick(findViewById(R.id.bigclass_state_all), LivePresenter.ClassStatus.All)
        }
        findViewById<TextView>(R.id.bigclass_state_starting).viewClick {
            applyClick(findViewById(R.id.bigclass_state_starting), LivePresenter.ClassStatus.Starting)
        }
        findViewById<TextView>(R.id.bigclass_state_not_finish).viewClick {
            applyClick(findViewById(R.id.bigclass_state_not_finish), LivePresenter.ClassStatus.Wait)
        }
        findViewById<TextView>(R.id.bigclass_state_finish).viewClick {
            applyClick(findViewById(R.id.bigclass_state_finish), LivePresenter.ClassStatus.End)
        }
        applyInit()
    }

    private fun applyClick(tv: TextView, status: LivePresenter.ClassStatus){
        // resetColor returns Unit, so run only orders the steps: the reset finishes before the
        // chosen option is colored.
        resetColor().run {
            tv.setTextColor(viewColor(R.color.bigclass_pen_blue))
            // the selection is reported once the popup has been dismissed
            dismissWith {
                menuCall(status, tv.text.toString())
            }
        }
    }

    private fun applyInit(){
        resetColor().run {
            val group = findViewById<LinearLayout>(R.id.bigclass_menu_contain)
            (0 until group.childCount).map { group.getChildAt(it) }.firstOrNull {
                // Matching is by displayed text, so desc must equal the layout text exactly; if
                // nothing matches, no entry is highlighted.
                it is TextView && it.text == currentStatus.desc
            }?.let {
                (it as TextView).setTextColor(viewColor(R.color.bigclass_pen_blue))
            }
        }
    }

    /**
     * Only direct TextView children of the container are recolored; other views are skipped.
     */
    private fun resetColor(){
        val group = findViewById<LinearLayout>(R.id.bigclass_menu_contain)
        (0 until group.childCount).map { group.getChildAt(it) }.filter { it is TextView }.forEach {
            (it as TextView).setTextColor(viewColor(R.color.bigclass_title_text_color))
        }
    }
}
