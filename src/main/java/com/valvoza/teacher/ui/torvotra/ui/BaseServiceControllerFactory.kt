/*
 * Singleton zero-argument function that builds a fresh BaseServiceController on every call, usable
 * wherever a () -> BaseServiceController is expected.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.manager.BaseServiceController

object BaseServiceControllerFactory : () -> BaseServiceController {
    override fun invoke(): BaseServiceController {
        return BaseServiceController()
    }
}
