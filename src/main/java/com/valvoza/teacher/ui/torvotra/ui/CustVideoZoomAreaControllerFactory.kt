/*
 * Singleton factory returning a new CustVideoZoomAreaController each time it is invoked, passable
 * as a plain () -> CustVideoZoomAreaController.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.video.CustVideoZoomAreaController

object CustVideoZoomAreaControllerFactory : () -> CustVideoZoomAreaController {
    override fun invoke(): CustVideoZoomAreaController {
        return CustVideoZoomAreaController()
    }
}
