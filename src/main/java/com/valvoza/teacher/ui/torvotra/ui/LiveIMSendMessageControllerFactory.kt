/*
 * Singleton factory for LiveIMSendMessageController, a type imported from the student bigclass
 * manager package; each call makes a new one.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.student.ui.bigclass.manager.LiveIMSendMessageController

object LiveIMSendMessageControllerFactory : () -> LiveIMSendMessageController {
    override fun invoke(): LiveIMSendMessageController {
        return LiveIMSendMessageController()
    }
}
