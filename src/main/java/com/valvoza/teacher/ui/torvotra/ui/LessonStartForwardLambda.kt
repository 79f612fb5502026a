/*
 * Singleton callback passing the received message straight to globalCenterToast with no filtering
 * or formatting.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.manager.globalCenterToast

object LessonStartForwardLambda : (String) -> Unit {
    override fun invoke(forwardMessage: String) {
        globalCenterToast(forwardMessage)
    }
}
