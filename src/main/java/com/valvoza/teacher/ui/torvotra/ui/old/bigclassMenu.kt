/*
 * Shows an attached popup for choosing a class-status filter among All, Starting, Wait and End. On
 * creation each of the four option TextViews is wired to applyClick, then applyInit highlights the
 * option whose label matches currentStatus. A tap resets every TextView in the menu container to
 * the default color and turns the tapped one blue. Only after the popup is dismissed does it pass
 * the chosen status and that option's label to menuCall.
 */
package com.valvoza.teacher.ui.torvotra.ui.old

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ext2.onClick
import app.ext2.viewColor
import com.lxj.xpopup.core.AttachPopupView
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter

/**
 * currentStatus is read only by applyInit; menuCall always receives the tapped option's status,
 * not currentStatus.
 */
class bigclassMenu(context: Context, val currentStatus: LivePresenter.ClassStatus, val menuCall:(key:LivePresenter.ClassStatus, value:String)->Unit): AttachPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.torvotra_sort_menu_bc
    }

    override fun onCreate() {
        findViewById<TextView>(R.id.torvotra_state_all).onClick {
            findViewById<TextView>(R.id.torvotra_state_all).applyClick(LivePresenter.ClassStatus.All)
        }

        findViewById<TextView>(R.id.torvotra_state_starting).onClick {
            findViewById<TextView>(R.id.torvotra_state_starting).applyClick(LivePresenter.ClassStatus.Starting)
        }

        findViewById<TextView>(R.id.torvotra_state_not_finish).onClick {
            findViewById<TextView>(R.id.torvotra_state_not_finish).applyClick(LivePresenter.ClassStatus.Wait)
        }

        findViewById<TextView>(R.id.torvotra_state_finish).onClick {
            findViewById<TextView>(R.id.torvotra_state_finish).applyClick(LivePresenter.ClassStatus.End)
        }

        // 初始化高亮显示
        applyInit()
    }

    private fun TextView.applyClick(key:LivePresenter.ClassStatus) {
        // 1. 重置颜色
        resetColor()
        // 2. 选中项设为蓝色
        setTextColor(viewColor(R.color.torvotra_pen_blue))
        // 3. 关闭弹窗后回调所选状态
        dismissWith {
            // Runs only after dismissal finishes, and text is read from the tapped TextView at
            // that moment.
            menuCall(key, text.toString())
        }
    }

    /**
     * 根据当前状态高亮对应选项
     */
    private fun applyInit() {
        resetColor() // 先重置

        val container = findViewById<ViewGroup>(R.id.torvotra_menu_contain)
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            // Options are matched by label text. If no label equals currentStatus.text, none is
            // highlighted, and the return keeps the first match only.
            if (child is TextView) {
                // 比较文本，判断是否为当前状态
                if (child.text == currentStatus.text) {
                    // 设为选中色 (蓝色)
                    child.setTextColor(viewColor(R.color.torvotra_pen_blue))
                    return
                }
            }
        }
    }

    /**
     * 重置所有 TextView 为默认颜色
     */
    private fun resetColor() {
        val container = findViewById<ViewGroup>(R.id.torvotra_menu_contain)
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            // Only direct TextView children of the container are recolored; nested views keep
            // their color.
            if (child is TextView) {
                child.setTextColor(viewColor(R.color.torvotra_title_text_color))
            }
        }
    }
}
