/*
 * Stateless callback that shows whatever string it receives through globalCenterToast, unchanged.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.manager.globalCenterToast

object ExitForwardLambda : (String) -> Unit {
    override fun invoke(forwardMessage: String) {
        globalCenterToast(forwardMessage)
    }
}
