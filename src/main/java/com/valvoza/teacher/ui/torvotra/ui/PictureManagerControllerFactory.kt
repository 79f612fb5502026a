/*
 * Produces a new PictureManagerController on every call, for callers that take a no-argument
 * factory function.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.student.ui.bigclass.manager.PictureManagerController

object PictureManagerControllerFactory : Function0<PictureManagerController> {
    override fun invoke(): PictureManagerController {
        return PictureManagerController()
    }
}
