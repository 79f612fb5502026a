/*
 * Singleton factory constructing a new TopVideoCustController for each invocation.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.video.TopVideoCustController

object TopVideoCustControllerFactory : () -> TopVideoCustController {
    override fun invoke(): TopVideoCustController {
        return TopVideoCustController()
    }
}
