/*
 * Produces a new RemoteShareScreenController on every call, for callers that take a no-argument
 * factory function.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.manager.RemoteShareScreenController

object RemoteShareScreenControllerFactory : Function0<RemoteShareScreenController> {
    override fun invoke(): RemoteShareScreenController {
        return RemoteShareScreenController()
    }
}
