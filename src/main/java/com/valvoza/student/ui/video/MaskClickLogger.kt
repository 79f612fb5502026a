/*
 * Click handler object that logs one fixed message through Logger and ignores which view was
 * clicked.
 */
package com.valvoza.student.ui.video

import android.view.View
import com.valvoza.base.log.Logger

internal object MaskClickLogger : (View) -> Unit {
    override fun invoke(view: View) {
        logMaskClick(view)
    }

    private fun logMaskClick(view: View) {
        Logger.log("点击封禁蒙层")
    }
}
