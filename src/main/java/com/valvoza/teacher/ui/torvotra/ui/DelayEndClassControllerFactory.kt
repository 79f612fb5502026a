/*
 * Singleton factory whose every call constructs a separate DelayEndClassController with no
 * arguments.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.manager.DelayEndClassController

object DelayEndClassControllerFactory : () -> DelayEndClassController {
    override fun invoke(): DelayEndClassController {
        return DelayEndClassController()
    }
}
