/*
 * Wraps a popup's dismissal in a Runnable, so it can be posted or scheduled to run later.
 */
package com.valvoza.student.ui.bigclass.im

import com.lxj.xpopup.core.BasePopupView

class DismissPopupTask(private val view: BasePopupView) : Runnable {
    override fun run() {
        view.dismiss()
    }
}
